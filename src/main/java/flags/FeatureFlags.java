/*
 * Reports whether the feature is enabled by delegating to FeatureCheck.isAvailable.
 */
package flags;

import checks.FeatureCheck;

public abstract class FeatureFlags {
    public static boolean isEnabled() {
        return FeatureCheck.isAvailable();
    }
}
