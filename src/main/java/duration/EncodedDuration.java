/*
 * of returns its argument untouched, so a duration and its raw encoded long are the same number.
 */
package duration;

/**
 * Stands for kotlin.time.Duration's constructor, which Java cannot call: a duration is its encoded
 * long, so the raw value is returned as it is.
 */
abstract class EncodedDuration {
    public static final long of(long rawValue) {
        return rawValue;
    }
}
