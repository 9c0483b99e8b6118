/*
 * A filter with no data: accept calls visitEmpty, and the parcel form is just an empty object
 * header that EmptyFilterCreator reads back.
 */
package app.drive.query;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelWriter;

public final class EmptyFilter extends QueryFilter {
	public static final Parcelable.Creator<EmptyFilter> CREATOR = new EmptyFilterCreator();

	@Override
	public final Object accept(FilterVisitor visitor) {
		return visitor.visitEmpty();
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int i = ParcelWriter.beginObjectHeader(parcel);
		ParcelWriter.finishObjectHeader(parcel, i);
	}
}
