/*
 * Version number of major, minor and patch parts, each 0 to 255, packed into one int code that
 * drives ordering, equality and hashing; toString rebuilds the dotted form from the parts.
 */
package stdlib.support;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class Version implements Comparable {
    public static final Companion Companion = new Companion(null);
    public static final Version CURRENT = CurrentVersion.get();
    private final int code;
    private final int major;
    private final int minor;
    private final int patch;

    public final int compareWith(Version other) {
        Intrinsics.checkNotNullParameter(other, "other");
        // Codes lie between 0 and 16777215, so the subtraction cannot overflow and its sign gives
        // the order.
        return this.code - other.code;
    }

    @Override
    public int compareTo(Object obj) {
        // An argument that is not a Version fails the cast with ClassCastException.
        return compareWith((Version) obj);
    }

    public Version(int i, int i2, int i3) {
        this.major = i;
        this.minor = i2;
        this.patch = i3;
        this.code = encode(i, i2, i3);
    }

    // Packs the three components (each 0..255) into a single comparable int
    private final int encode(int i, int i2, int i3) {
        // A part of 256 or more would spill into the next field of the code, so each is checked
        // first and an out-of-range one throws IllegalArgumentException.
        if (!new IntRange(0, 255).contains(i) || !new IntRange(0, 255).contains(i2) || !new IntRange(0, 255).contains(i3)) {
            throw new IllegalArgumentException(("Version components are out of range: " + i + "." + i2 + "." + i3).toString());
        }
        // For example 1.2.3 gives 65536 + 512 + 3 = 66051, which sorts below 1.10.0 at 65536 +
        // 2560 = 68096.
        return (i << 16) + (i2 << 8) + i3;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        Version version = obj instanceof Version ? (Version) obj : null;
        if (version == null) {
            return false;
        }
        return this.code == version.code;
    }

    public int hashCode() {
        return this.code;
    }

    public String toString() {
        return this.major + "." + this.minor + "." + this.patch;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
