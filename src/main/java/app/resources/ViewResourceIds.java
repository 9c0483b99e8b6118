/*
 * Exposes one int compile-time constant, viewResId.
 */
package app.resources;

public abstract class ViewResourceIds {
   public static final int viewResId = 2131363052;
}
