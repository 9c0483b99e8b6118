/*
 * Pairs a field name with a sort direction and parcels them as id 1 (string) and id 2 (boolean),
 * which FieldSortOrderCreator reads back.
 */
package app.drive.query;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

import parcel.ParcelWriter;
import parcel.ParcelableBase;

public final class FieldSortOrder extends ParcelableBase {
	public static final Parcelable.Creator<FieldSortOrder> CREATOR = new FieldSortOrderCreator();
	private final String fieldName;
	private final boolean ascending;

	@Override
	public final String toString() {
		// Locale.US fixes the formatting; true prints ASC and false prints DESC, e.g.
		// FieldWithSortOrder[title ASC].
		return String.format(Locale.US, "FieldWithSortOrder[%s %s]", this.fieldName, this.ascending ? "ASC" : "DESC");
	}

	public FieldSortOrder(String fieldName, boolean ascending) {
		this.fieldName = fieldName;
		this.ascending = ascending;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int i = ParcelWriter.beginObjectHeader(parcel);
		ParcelWriter.writeString(parcel, 1, this.fieldName, false);
		ParcelWriter.writeBoolean(parcel, 2, this.ascending);
		ParcelWriter.finishObjectHeader(parcel, i);
	}
}
