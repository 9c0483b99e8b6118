/*
 * Lazy value computed by the first getValue that succeeds, using double-checked locking on a
 * volatile field that starts as the UninitializedValue sentinel; reads after initialization skip
 * the lock.
 */
package stdlib.support;

import java.io.Serializable;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

final class SynchronizedLazyImpl implements Lazy, Serializable {
    private Function0 initializer;
    private final Object lock;
    /**
     * A sentinel rather than null marks the missing value, so an initializer may produce null.
     */
    private volatile Object _value = UninitializedValue.INSTANCE;

    public boolean isInitialized() {
        return this._value != UninitializedValue.INSTANCE;
    }

    public SynchronizedLazyImpl(Function0 function0, Object obj) {
        Intrinsics.checkNotNullParameter(function0, "initializer");
        this.initializer = function0;
        // With no lock object given, the instance itself is the monitor.
        this.lock = obj == null ? this : obj;
    }

    public SynchronizedLazyImpl(Function0 function0, Object obj, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 of the mask means the lock argument was omitted, so it becomes null and the
        // instance is the lock.
        this(function0, (i & 2) != 0 ? null : obj);
    }

    @Override
    public Object getValue() {
        Object obj;
        Object obj2 = this._value;
        UninitializedValue obj3 = UninitializedValue.INSTANCE;
        if (obj2 != obj3) {
            return obj2;
        }
        synchronized (this.lock) {
            obj = this._value;
            // Second check inside the lock, since another thread may have set the value while this
            // one waited. The initializer is dropped afterwards so what it captured can be
            // collected; if it throws, nothing is stored and the next call retries.
            if (obj == obj3) {
                Function0 function0 = this.initializer;
                Intrinsics.checkNotNull(function0);
                obj = function0.invoke();
                this._value = obj;
                this.initializer = null;
            }
        }
        return obj;
    }

    public String toString() {
        // Reports the state without forcing initialization.
        if (!isInitialized()) {
            return "Lazy value not initialized yet.";
        }
        return String.valueOf(getValue());
    }
}
