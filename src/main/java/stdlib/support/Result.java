/*
 * A success-or-failure holder: the raw value is either the success result or a Failure wrapping a
 * throwable, and the static Impl functions work directly on that raw value. boxImpl wraps a raw
 * value into a Result whose equals, hashCode and toString delegate to those functions.
 */
package stdlib.support;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Result implements Serializable {
    public static final Companion Companion = new Companion(null);
    private final Object value;

    private Result(Object value) {
        this.value = value;
    }

    public static final Result boxImpl(Object obj) {
        return new Result(obj);
    }

    /**
     * The unboxed form is the value itself; nothing is wrapped.
     */
    public static Object constructorImpl(Object obj) {
        return obj;
    }

    /**
     * Compares a raw value with a boxed Result's raw value; anything that is not a Result is
     * unequal, including a bare raw value.
     */
    public static boolean equalsImpl(Object obj, Object obj2) {
        return (obj2 instanceof Result) && Intrinsics.areEqual(obj, ((Result) obj2).getValue());
    }

    public static final Throwable exceptionOrNullImpl(Object obj) {
        if (obj instanceof Failure) {
            return ((Failure) obj).exception;
        }
        return null;
    }

    public static int hashCodeImpl(Object obj) {
        if (obj == null) {
            return 0;
        }
        return obj.hashCode();
    }

    /**
     * Only a Failure instance marks failure; null and every other value count as success.
     */
    public static final boolean isFailureImpl(Object obj) {
        return obj instanceof Failure;
    }

    public static final boolean isSuccessImpl(Object obj) {
        return !(obj instanceof Failure);
    }

    /**
     * For example a raw 5 prints as Success(5), while a Failure prints through its own toString as
     * Failure(exception).
     */
    public static String toStringImpl(Object obj) {
        if (obj instanceof Failure) {
            return ((Failure) obj).toString();
        }
        return "Success(" + obj + ")";
    }

    public boolean equals(Object obj) {
        return equalsImpl(this.value, obj);
    }

    public int hashCode() {
        return hashCodeImpl(this.value);
    }

    public final Object getValue() {
        return this.value;
    }

    public String toString() {
        return toStringImpl(this.value);
    }

    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable th) {
            Intrinsics.checkNotNullParameter(th, "exception");
            this.exception = th;
        }

        /**
         * Throwable keeps Object's identity equality, so two Failures are equal only when they
         * hold the same exception object.
         */
        public boolean equals(Object obj) {
            return (obj instanceof Failure) && Intrinsics.areEqual(this.exception, ((Failure) obj).exception);
        }

        public int hashCode() {
            return this.exception.hashCode();
        }

        public String toString() {
            return "Failure(" + this.exception + ")";
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
