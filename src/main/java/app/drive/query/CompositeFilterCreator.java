/*
 * Reads a CompositeFilter back from a parcel: id 1 is the operator and id 2 is the typed list of
 * FilterHolder children, matching CompositeFilter.writeToParcel.
 */
package app.drive.query;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.query.internal.FilterHolder;

import java.util.ArrayList;

import parcel.ParcelReader;

public final class CompositeFilterCreator implements Parcelable.Creator<CompositeFilter> {
	@SuppressWarnings("ALL")
	@Override
	public final CompositeFilter createFromParcel(Parcel parcel) {
		int i = ParcelReader.validateObjectHeader(parcel);
		FilterOperator operator = null;
		ArrayList holders = null;
		while (parcel.dataPosition() < i) {
			int j = ParcelReader.readHeader(parcel);
			switch (ParcelReader.getFieldId(j)) {
				default:
					ParcelReader.skipUnknownField(parcel, j);
					break;
				case 2:
					holders = ParcelReader.createTypedList(parcel, j, FilterHolder.CREATOR);
					break;
				case 1:
					operator = (FilterOperator) ParcelReader.createParcelable(parcel, j, FilterOperator.CREATOR);
					break;
			}
		}
		ParcelReader.ensureAtEnd(parcel, i);
		// Uses the package constructor, so the result carries only the holders list; if id 2 never
		// appeared, that list is null.
		return new CompositeFilter(operator, holders);
	}

	@SuppressWarnings("ALL")
	@Override
	public final CompositeFilter[] newArray(int size) {
		return new CompositeFilter[size];
	}
}
