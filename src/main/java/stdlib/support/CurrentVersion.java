/*
 * Copies the major, minor and patch numbers of the running Kotlin standard library into a new
 * Version on every call.
 */
package stdlib.support;

import kotlin.KotlinVersion;

/**
 * Gives Version.CURRENT: the version of the Kotlin standard library on the class path.
 */
final class CurrentVersion {
    private CurrentVersion() {
    }

    public static Version get() {
        KotlinVersion current = KotlinVersion.CURRENT;
        return new Version(current.getMajor(), current.getMinor(), current.getPatch());
    }
}
