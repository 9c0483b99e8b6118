/*
 * Callback interface for double dispatch over the filters. Each filter's accept calls one of these
 * methods; composite and wrapped filters first visit their children and pass the results in.
 */
package app.drive.query;

import java.util.List;

public interface FilterVisitor {
	Object visitEmpty();

	Object visitValue(com.google.android.gms.drive.metadata.b_2 field, Object value);

	Object visitSingleValue(com.google.android.gms.drive.metadata.g_2 field, Object value);

	Object visitMatchAll();

	Object visitHas(com.google.android.gms.drive.metadata.b_2 field);

	Object visitComposite(FilterOperator operator, List results);

	Object visitString(String value);

	Object visitComparison(FilterOperator operator, com.google.android.gms.drive.metadata.b_2 field, Object value);

	Object visitHolder(Object result);
}
