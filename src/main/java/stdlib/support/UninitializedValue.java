/*
 * The private constructor keeps INSTANCE the only object of this class, so an identity check
 * detects it.
 */
package stdlib.support;

/**
 * Sentinel that SynchronizedLazyImpl holds until its initializer has run.
 */
final class UninitializedValue {
    public static final UninitializedValue INSTANCE = new UninitializedValue();

    private UninitializedValue() {
    }
}
