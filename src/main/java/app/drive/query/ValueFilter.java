/*
 * Holds a field and its value inside a metadata bundle. The field is resolved from the bundle in
 * the constructor, and accept passes it together with bundle.P(field) to visitValue. Only the
 * bundle is parceled (id 1), so ValueFilterCreator resolves the field afresh.
 */
package app.drive.query;

import android.os.Parcel;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;

import parcel.ParcelWriter;

public final class ValueFilter extends QueryFilter {
	public static final ValueFilterCreator CREATOR = new ValueFilterCreator();
	private final MetadataBundle bundle;
	private final com.google.android.gms.drive.metadata.b_2 field;

	ValueFilter(MetadataBundle bundle) {
		this.bundle = bundle;
		this.field = MetadataFieldResolver.getField(bundle);
	}

	@Override
	public final Object accept(FilterVisitor visitor) {
		com.google.android.gms.drive.metadata.b_2 field = this.field;
		return visitor.visitValue(field, this.bundle.P(field));
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int i = ParcelWriter.beginObjectHeader(parcel);
		ParcelWriter.writeParcelable(parcel, 1, this.bundle, flags, false);
		ParcelWriter.finishObjectHeader(parcel, i);
	}
}
