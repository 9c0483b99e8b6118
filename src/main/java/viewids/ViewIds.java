/*
 * Holds three fixed int constants named as view identifiers.
 */
package viewids;

public abstract class ViewIds {
    public static final int firstViewId = 2131362215;
    public static final int secondViewId = 2131362769;
    public static final int thirdViewId = 2131363057;
}
