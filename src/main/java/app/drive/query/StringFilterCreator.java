/*
 * Rebuilds a StringFilter from the string under id 1; other ids are skipped until the object's end
 * position.
 */
package app.drive.query;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelReader;

public final class StringFilterCreator implements Parcelable.Creator<StringFilter> {
	@SuppressWarnings("ALL")
	@Override
	public final StringFilter createFromParcel(Parcel parcel) {
		int i = ParcelReader.validateObjectHeader(parcel);
		// Stays null when id 1 is missing, so the rebuilt filter passes null to visitString.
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
		return new StringFilter(str);
	}

	@SuppressWarnings("ALL")
	@Override
	public final StringFilter[] newArray(int size) {
		return new StringFilter[size];
	}
}
