/*
 * Base for the parcelable filters; toString renders a filter by visiting it with
 * FilterToStringVisitor.
 */
package app.drive.query;

import filter.Filter;
import filter.FilterToStringVisitor;
import parcel.ParcelableBase;

public abstract class QueryFilter extends ParcelableBase implements Filter {
	@Override
	public String toString() {
		return String.format("Filter[%s]", accept(new FilterToStringVisitor()));
	}
}
