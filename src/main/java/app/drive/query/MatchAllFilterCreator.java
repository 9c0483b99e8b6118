/*
 * Rebuilds a MatchAllFilter, skipping every field inside the object bounds because the filter
 * writes none.
 */
package app.drive.query;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class MatchAllFilterCreator implements Parcelable.Creator<MatchAllFilter> {
	@SuppressWarnings("ALL")
	@Override
	public final MatchAllFilter createFromParcel(Parcel parcel) {
		int i = ParcelReader.validateObjectHeader(parcel);
		while (parcel.dataPosition() < i) {
			int j = ParcelReader.readHeader(parcel);
			switch (ParcelReader.getFieldId(j)) {
				default:
					ParcelReader.skipUnknownField(parcel, j);
			}
		}
		// Checks that reading stopped exactly at the end position from validateObjectHeader before
		// returning a fresh instance.
		ParcelReader.ensureAtEnd(parcel, i);
		return new MatchAllFilter();
	}

	@SuppressWarnings("ALL")
	@Override
	public final MatchAllFilter[] newArray(int size) {
		return new MatchAllFilter[size];
	}
}
