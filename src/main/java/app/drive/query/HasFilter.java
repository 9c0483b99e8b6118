/*
 * Tests for the presence of a field. The field is resolved from the bundle in the constructor, and
 * accept passes only that field to visitHas. Only the bundle is parceled, under id 1, so the field
 * is resolved again on rebuild.
 */
package app.drive.query;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;

import parcel.ParcelWriter;

public final class HasFilter extends QueryFilter {
	public static final Parcelable.Creator<HasFilter> CREATOR = new HasFilterCreator();
	private final MetadataBundle bundle;
	private final com.google.android.gms.drive.metadata.b_2 field;

	HasFilter(MetadataBundle bundle) {
		this.bundle = bundle;
		this.field = MetadataFieldResolver.getField(bundle);
	}

	@Override
	public final Object accept(FilterVisitor visitor) {
		return visitor.visitHas(this.field);
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int i = ParcelWriter.beginObjectHeader(parcel);
		ParcelWriter.writeParcelable(parcel, 1, this.bundle, flags, false);
		ParcelWriter.finishObjectHeader(parcel, i);
	}
}
