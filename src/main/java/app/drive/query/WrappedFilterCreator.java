/*
 * Rebuilds a WrappedFilter by reading the FilterHolder stored under id 1 with
 * FilterHolder.CREATOR, skipping other ids until the object's end.
 */
package app.drive.query;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.query.internal.FilterHolder;

import parcel.ParcelReader;

public final class WrappedFilterCreator implements Parcelable.Creator<WrappedFilter> {
	@SuppressWarnings("ALL")
	@Override
	public final WrappedFilter createFromParcel(Parcel parcel) {
		int i = ParcelReader.validateObjectHeader(parcel);
		FilterHolder holder = null;
		while (parcel.dataPosition() < i) {
			int j = ParcelReader.readHeader(parcel);
			switch (ParcelReader.getFieldId(j)) {
				default:
					ParcelReader.skipUnknownField(parcel, j);
					break;
				case 1:
					holder = (FilterHolder) ParcelReader.createParcelable(parcel, j, FilterHolder.CREATOR);
					break;
			}
		}
		ParcelReader.ensureAtEnd(parcel, i);
		// If id 1 never appeared, the holder is null and reaches the constructor unchanged.
		return new WrappedFilter(holder);
	}

	@SuppressWarnings("ALL")
	@Override
	public final WrappedFilter[] newArray(int size) {
		return new WrappedFilter[size];
	}
}
