/*
 * A filter that carries no data: accept calls visitMatchAll, and the parcel holds only an empty
 * object header that MatchAllFilterCreator reads back.
 */
package app.drive.query;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelWriter;

public final class MatchAllFilter extends QueryFilter {
	public static final Parcelable.Creator<MatchAllFilter> CREATOR = new MatchAllFilterCreator();

	@Override
	public final Object accept(FilterVisitor visitor) {
		return visitor.visitMatchAll();
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int i = ParcelWriter.beginObjectHeader(parcel);
		ParcelWriter.finishObjectHeader(parcel, i);
	}
}
