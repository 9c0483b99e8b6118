/*
 * Rebuilds a ValueFilter by reading the metadata bundle under id 1 and skipping any other id
 * within the object bounds.
 */
package app.drive.query;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;

import parcel.ParcelReader;

public final class ValueFilterCreator implements Parcelable.Creator<ValueFilter> {
	@SuppressWarnings("ALL")
	@Override
	public final ValueFilter createFromParcel(Parcel parcel) {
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
		// The constructor derives the field from the bundle, so the field need not be parceled; a
		// bundle left null by a missing id 1 goes in as is.
		return new ValueFilter(bundle);
	}

	@SuppressWarnings("ALL")
	@Override
	public final ValueFilter[] newArray(int size) {
		return new ValueFilter[size];
	}
}
