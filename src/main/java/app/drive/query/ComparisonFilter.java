/*
 * Represents one comparison condition as an operator plus a metadata bundle. The field is resolved
 * from the bundle once, in the constructor, and is never written to the parcel. accept passes
 * operator, field and bundle.P(field) to visitComparison. writeToParcel stores the operator under
 * id 1 and the bundle under id 2, which ComparisonFilterCreator reads back.
 */
package app.drive.query;

import android.os.Parcel;

import com.google.android.gms.drive.metadata.internal.MetadataBundle;

import parcel.ParcelWriter;

public final class ComparisonFilter extends QueryFilter {
	public static final ComparisonFilterCreator CREATOR = new ComparisonFilterCreator();
	private final FilterOperator operator;
	private final MetadataBundle bundle;
	private final com.google.android.gms.drive.metadata.b_2 field;

	ComparisonFilter(FilterOperator operator, MetadataBundle bundle) {
		this.operator = operator;
		this.bundle = bundle;
		this.field = MetadataFieldResolver.getField(bundle);
	}

	@Override
	public final Object accept(FilterVisitor visitor) {
		FilterOperator operator = this.operator;
		com.google.android.gms.drive.metadata.b_2 field = this.field;
		return visitor.visitComparison(operator, field, this.bundle.P(field));
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int i = ParcelWriter.beginObjectHeader(parcel);
		ParcelWriter.writeParcelable(parcel, 1, this.operator, flags, false);
		ParcelWriter.writeParcelable(parcel, 2, this.bundle, flags, false);
		ParcelWriter.finishObjectHeader(parcel, i);
	}
}
