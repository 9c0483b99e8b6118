/*
 * Rebuilds a SingleValueFilter from the metadata bundle stored under id 1, the only field that
 * SingleValueFilter writes.
 */
package app.drive.query;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;

import parcel.ParcelReader;

public final class SingleValueFilterCreator implements Parcelable.Creator<SingleValueFilter> {
	@SuppressWarnings("ALL")
	@Override
	public final SingleValueFilter createFromParcel(Parcel parcel) {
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
		// Calls the package constructor, which resolves and casts the field from the bundle,
		// rather than the public one, which would wrap a value again.
		return new SingleValueFilter(bundle);
	}

	@SuppressWarnings("ALL")
	@Override
	public final SingleValueFilter[] newArray(int size) {
		return new SingleValueFilter[size];
	}
}
