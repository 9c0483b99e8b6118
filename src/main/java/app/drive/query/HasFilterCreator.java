/*
 * Rebuilds a HasFilter by reading the metadata bundle stored under id 1 and skipping any other id
 * until the object's end.
 */
package app.drive.query;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;

import parcel.ParcelReader;

public final class HasFilterCreator implements Parcelable.Creator<HasFilter> {

	@SuppressWarnings("ALL")
	@Override
	public final HasFilter createFromParcel(Parcel parcel) {
		int i = ParcelReader.validateObjectHeader(parcel);
		MetadataBundle bundle = null;
		while (parcel.dataPosition() < i) {
			int j = ParcelReader.readHeader(parcel);
			switch (ParcelReader.getFieldId(j)) {
				default:
					ParcelReader.skipUnknownField(parcel, j);
					break;
				case 1:
					bundle = (MetadataBundle) ParcelReader.createParcelable(parcel, j, MetadataBundle.CREATOR);
					break;
			}
		}
		ParcelReader.ensureAtEnd(parcel, i);
		// The bundle goes to the constructor as read, so it is null if id 1 was absent; the
		// constructor resolves the field from it.
		return new HasFilter(bundle);
	}

	@SuppressWarnings("ALL")
	@Override
	public final HasFilter[] newArray(int size) {
		return new HasFilter[size];
	}
}
