/*
 * Wraps a single string condition: accept hands it unchanged to visitString, and writeToParcel
 * stores it under id 1, which StringFilterCreator reads back.
 */
package app.drive.query;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelWriter;

public final class StringFilter extends QueryFilter {
	public static final Parcelable.Creator<StringFilter> CREATOR = new StringFilterCreator();
	private final String value;

	public StringFilter(String value) {
		this.value = value;
	}

	@Override
	public final Object accept(FilterVisitor visitor) {
		return visitor.visitString(this.value);
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int i = ParcelWriter.beginObjectHeader(parcel);
		ParcelWriter.writeString(parcel, 1, this.value, false);
		ParcelWriter.finishObjectHeader(parcel, i);
	}
}
