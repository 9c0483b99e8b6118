/*
 * Reads a FieldSortOrder back from a parcel, matching the ids that FieldSortOrder writes.
 */
package app.drive.query;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class FieldSortOrderCreator implements Parcelable.Creator<FieldSortOrder> {
	@SuppressWarnings("ALL")
	@Override
	public final FieldSortOrder createFromParcel(Parcel parcel) {
		int i = ParcelReader.validateObjectHeader(parcel);
		String str = null;
		// These defaults apply when a field is absent: a null name and false, which toString
		// prints as DESC.
		boolean bool = false;
		while (parcel.dataPosition() < i) {
			int j = ParcelReader.readHeader(parcel);
			switch (ParcelReader.getFieldId(j)) {
				default:
					ParcelReader.skipUnknownField(parcel, j);
					break;
				case 2:
					bool = ParcelReader.readBoolean(parcel, j);
					break;
				case 1:
					// Id 1 may come before or after id 2; the switch handles either order and
					// skips unknown ids.
					str = ParcelReader.createString(parcel, j);
					break;
			}
		}
		ParcelReader.ensureAtEnd(parcel, i);
		return new FieldSortOrder(str, bool);
	}

	@Override
	@SuppressWarnings("ALL")
	public final FieldSortOrder[] newArray(int size) {
		return new FieldSortOrder[size];
	}
}
