/*
 * Rebuilds a ComparisonFilter from a parcel by reading tagged fields up to the object's end
 * position, using the same ids that ComparisonFilter.writeToParcel writes.
 */
package app.drive.query;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;

import parcel.ParcelReader;

public final class ComparisonFilterCreator implements Parcelable.Creator<ComparisonFilter> {

	@SuppressWarnings("ALL")
	@Override
	public final ComparisonFilter createFromParcel(Parcel parcel) {
		int i = ParcelReader.validateObjectHeader(parcel);
		FilterOperator operator = null;
		MetadataBundle bundle = null;
		// Fields may arrive in any order, and ids other than 1 and 2 are skipped. A field that
		// never appears leaves its variable null, and that null goes into the constructor as is.
		while (parcel.dataPosition() < i) {
			int j = ParcelReader.readHeader(parcel);
			switch (ParcelReader.getFieldId(j)) {
				default:
					ParcelReader.skipUnknownField(parcel, j);
					break;
				case 2:
					bundle = (MetadataBundle) ParcelReader.createParcelable(parcel, j, MetadataBundle.CREATOR);
					break;
				case 1:
					operator = (FilterOperator) ParcelReader.createParcelable(parcel, j, FilterOperator.CREATOR);
					break;
			}
		}
		ParcelReader.ensureAtEnd(parcel, i);
		return new ComparisonFilter(operator, bundle);
	}

	@SuppressWarnings("ALL")
	@Override
	public final ComparisonFilter[] newArray(int size) {
		return new ComparisonFilter[size];
	}
}
