/*
 * restoreState ignores both of its arguments and returns at once, so a null target or Bundle is
 * accepted.
 */
package state;

import android.os.Bundle;

/**
 * Restores fields saved with the activity's state. No field of the callers is saved this way, so
 * there is nothing to restore.
 */
public final class StateHelper {

    private StateHelper() {
    }

    public static void restoreState(Object target, Bundle savedInstanceState) {
    }
}
