/*
 * Rebuilds a FilterOperator from its single string field (id 1); the result is a new instance, not
 * one of the shared constants.
 */
package app.drive.query;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class FilterOperatorCreator implements Parcelable.Creator<FilterOperator> {
	@SuppressWarnings("ALL")
	@Override
	public final FilterOperator createFromParcel(Parcel parcel) {
		int i = ParcelReader.validateObjectHeader(parcel);
		String str = null;
		while (parcel.dataPosition() < i) {
			int j = ParcelReader.readHeader(parcel);
			switch (ParcelReader.getFieldId(j)) {
				default:
					ParcelReader.skipUnknownField(parcel, j);
					break;
				case 1:
					str = ParcelReader.createString(parcel, j);
					break;
			}
		}
		ParcelReader.ensureAtEnd(parcel, i);
		// A missing id 1 yields an operator with a null symbol, which equals only other
		// null-symbol operators.
		return new FilterOperator(str);
	}

	@SuppressWarnings("ALL")
	@Override
	public final FilterOperator[] newArray(int size) {
		return new FilterOperator[size];
	}
}
