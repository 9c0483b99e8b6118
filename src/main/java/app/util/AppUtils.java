package app.util;

import android.util.Log;

/**
 * Static helpers shared by the screens and the data layer: logging, dates, money, validation.
 */
public final class AppUtils {

    private static final String TAG = "TattooManager";

    private AppUtils() {
    }

    public static void logDebug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logError(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
