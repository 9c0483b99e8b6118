/*
 * Filters on one value of a field held in a metadata bundle. The public constructor wraps the
 * value in a one-element set, passes it with the field to MetadataBundle.N, and hands the result
 * to the package constructor. The package constructor resolves the field and casts it to g_2.
 * accept casts bundle.P(field) to a Collection and passes its first element to visitSingleValue.
 */
package app.drive.query;

import android.os.Parcel;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;

import java.util.Collection;
import java.util.Collections;

import parcel.ParcelWriter;

public final class SingleValueFilter extends QueryFilter {
	public static final SingleValueFilterCreator CREATOR = new SingleValueFilterCreator();
	private final MetadataBundle bundle;
	private final com.google.android.gms.drive.metadata.g_2 field;

	public SingleValueFilter(com.google.android.gms.drive.metadata.c_2 field, Object value) {
		this(MetadataBundle.N(field, Collections.singleton(value)));
	}

	@Override
	public final Object accept(FilterVisitor visitor) {
		com.google.android.gms.drive.metadata.g_2 field = this.field;
		// An empty collection here would make next() throw NoSuchElementException.
		return visitor.visitSingleValue(field, ((Collection) this.bundle.P(field)).iterator().next());
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int i = ParcelWriter.beginObjectHeader(parcel);
		ParcelWriter.writeParcelable(parcel, 1, this.bundle, flags, false);
		ParcelWriter.finishObjectHeader(parcel, i);
	}

	SingleValueFilter(MetadataBundle bundle) {
		this.bundle = bundle;
		this.field = ((com.google.android.gms.drive.metadata.g_2) MetadataFieldResolver.getField(bundle));
	}
}
