/*
 * Rebuilds an EmptyFilter; since the filter writes no fields, every field found inside the object
 * bounds is skipped.
 */
package app.drive.query;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class EmptyFilterCreator implements Parcelable.Creator<EmptyFilter> {
	@SuppressWarnings("ALL")
	@Override
	public final EmptyFilter createFromParcel(Parcel parcel) {
		int i = ParcelReader.validateObjectHeader(parcel);
		// The loop still walks to the end position, so ensureAtEnd sees the whole object consumed.
		while (parcel.dataPosition() < i) {
			int j = ParcelReader.readHeader(parcel);
			switch (ParcelReader.getFieldId(j)) {
				default:
					ParcelReader.skipUnknownField(parcel, j);
			}
		}
		ParcelReader.ensureAtEnd(parcel, i);
		return new EmptyFilter();
	}

	@SuppressWarnings("ALL")
	@Override
	public final EmptyFilter[] newArray(int size) {
		return new EmptyFilter[size];
	}
}
