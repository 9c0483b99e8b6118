/*
 * Holder for unsigned-int helpers; constructorImpl returns the int unchanged, so an unsigned value
 * keeps the same 32 bits as a signed one.
 */
package stdlib.support;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class UInt implements Comparable {
    public static final Companion Companion = new Companion(null);

    public static int constructorImpl(int i) {
        return i;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
