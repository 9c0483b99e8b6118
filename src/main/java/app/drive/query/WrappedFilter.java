/*
 * Wraps another filter inside a FilterHolder. accept first calls accept on holder.N() with the
 * same visitor, then passes that result to visitHolder, so nested wrappers are visited innermost
 * first. The holder is parceled under id 1.
 */
package app.drive.query;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.query.internal.FilterHolder;

import parcel.ParcelWriter;

public final class WrappedFilter extends QueryFilter {
	public static final Parcelable.Creator<WrappedFilter> CREATOR = new WrappedFilterCreator();
	private final FilterHolder holder;

	WrappedFilter(FilterHolder holder) {
		this.holder = holder;
	}

	@Override
	public final Object accept(FilterVisitor visitor) {
		return visitor.visitHolder(this.holder.N().accept(visitor));
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int i = ParcelWriter.beginObjectHeader(parcel);
		ParcelWriter.writeParcelable(parcel, 1, this.holder, flags, false);
		ParcelWriter.finishObjectHeader(parcel, i);
	}
}
