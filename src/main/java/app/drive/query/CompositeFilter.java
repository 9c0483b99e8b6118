/*
 * Combines several filters under one operator, keeping each child wrapped in a FilterHolder for
 * parceling. The public constructor copies the children into both lists. The package constructor,
 * used by the creator, fills only holders and leaves filters null. accept visits every child
 * through its holder in list order, then hands the collected results to visitComposite.
 */
package app.drive.query;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.drive.query.internal.FilterHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import filter.Filter;
import parcel.ParcelWriter;

public final class CompositeFilter extends QueryFilter {
	private final FilterOperator operator;
	private final List holders;
	private List filters;

	public static final Parcelable.Creator<CompositeFilter> CREATOR = new CompositeFilterCreator();

	public CompositeFilter(FilterOperator operator, Iterable filters) {
		this.operator = operator;
		this.filters = new ArrayList();
		this.holders = new ArrayList();
		Iterator iterator = filters.iterator();
		while (iterator.hasNext()) {
			Filter filter = (Filter) iterator.next();
			this.filters.add(filter);
			// Each child gets its own holder at the same position, so holders and filters stay
			// index-aligned.
			this.holders.add(new FilterHolder(filter));
		}
	}

	@Override
	public final Object accept(FilterVisitor visitor) {
		ArrayList results = new ArrayList();
		Iterator iterator = this.holders.iterator();
		while (iterator.hasNext()) {
			FilterHolder holder = (FilterHolder) iterator.next();
			results.add(holder.N().accept(visitor));
		}
		return visitor.visitComposite(this.operator, results);
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int i = ParcelWriter.beginObjectHeader(parcel);
		ParcelWriter.writeParcelable(parcel, 1, this.operator, flags, false);
		ParcelWriter.writeTypedList(parcel, 2, this.holders, false);
		ParcelWriter.finishObjectHeader(parcel, i);
	}

	CompositeFilter(FilterOperator operator, List holders) {
		this.operator = operator;
		this.holders = holders;
	}
}
