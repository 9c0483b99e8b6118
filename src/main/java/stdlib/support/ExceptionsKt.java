package stdlib.support;

import stdlib.internal.Intrinsics;
import stdlib.platform.PlatformSupport;

abstract class ExceptionsKt {
    public static void addSuppressed(Throwable th, Throwable exception) {
        Intrinsics.checkNotNullParameter(th, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Throwable.addSuppressed rejects a throwable suppressing itself, so the self case is
        // skipped instead of raising an error.
        if (th != exception) {
            PlatformSupport.IMPLEMENTATION.addSuppressed(th, exception);
        }
    }
}
