/*
 * Records a suppressed exception through Throwable.addSuppressed when the Android SDK level is 19
 * or higher, or when no SDK level can be read. Otherwise it falls back to Kotlin's
 * PlatformImplementations. The holder class reads Build.VERSION.SDK_INT once, by reflection, when
 * it is first used.
 */
package util.compat;

import kotlin.internal.PlatformImplementations;

public class SuppressionCompat extends PlatformImplementations {
    private final boolean isSdkAtLeast(int sdkVersion) {
        Integer sdkInt = SdkVersionHolder.sdkInt;
        // An unknown level (null) counts as new enough.
        return sdkInt == null || sdkInt >= sdkVersion;
    }

    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }

    private static final class SdkVersionHolder {
        public static final SdkVersionHolder INSTANCE = new SdkVersionHolder();
        public static final Integer sdkInt;

        static {
            Integer parsed;
            try {
                Object sdkIntValue = Class.forName("android.os.Build$VERSION")
                        .getField("SDK_INT")
                        .get(null);
                parsed = sdkIntValue instanceof Integer ? (Integer) sdkIntValue : null;
            } catch (Throwable ignored) {
                parsed = null;
            }
            // A non-positive or non-Integer value is treated as unknown, just like a failed
            // lookup.
            Integer value = parsed != null && parsed > 0 ? parsed : null;
            sdkInt = value;
        }
    }
}
