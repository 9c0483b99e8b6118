/*
 * Names a filter operator by its symbol string and offers shared constants. equals and hashCode
 * use only the symbol. An operator rebuilt from a parcel by FilterOperatorCreator is a new object,
 * yet it still equals the matching constant; compare with equals, not ==.
 */
package app.drive.query;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelWriter;
import parcel.ParcelableBase;

public final class FilterOperator extends ParcelableBase {
	public static final Parcelable.Creator<FilterOperator> CREATOR = new FilterOperatorCreator();
	public static final FilterOperator EQUALS = new FilterOperator("=");
	public static final FilterOperator LESS_THAN = new FilterOperator("<");
	public static final FilterOperator LESS_THAN_OR_EQUAL = new FilterOperator("<=");
	public static final FilterOperator GREATER_THAN = new FilterOperator(">");
	public static final FilterOperator GREATER_THAN_OR_EQUAL = new FilterOperator(">=");
	public static final FilterOperator AND = new FilterOperator("and");
	public static final FilterOperator OR = new FilterOperator("or");
	/**
	 * NOT is private and, unlike the other constants, cannot be referenced outside this class.
	 */
	private static final FilterOperator NOT = new FilterOperator("not");
	public static final FilterOperator CONTAINS = new FilterOperator("contains");
	private final String symbol;

	FilterOperator(String symbol) {
		this.symbol = symbol;
	}

	public final String getSymbol() {
		return this.symbol;
	}

	@Override
	public final boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// This is an exact class check rather than instanceof; the class is final, so the two give
		// the same answer.
		if ((other == null) || (FilterOperator.class != other.getClass())) {
			return false;
		}
		FilterOperator operator = (FilterOperator) other;
		if (this.symbol == null) {
			if (operator.symbol != null) {
				return false;
			}
		} else if (!this.symbol.equals(operator.symbol)) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		// A null symbol hashes to 31; otherwise the result is 31 plus the string hash, e.g. "="
		// gives 31 + 61 = 92.
		int i = 31 + (this.symbol == null ? 0 : this.symbol.hashCode());
		return i;
	}

	@Override
	public final void writeToParcel(Parcel parcel, int flags) {
		int i = ParcelWriter.beginObjectHeader(parcel);
		ParcelWriter.writeString(parcel, 1, this.symbol, false);
		ParcelWriter.finishObjectHeader(parcel, i);
	}
}
