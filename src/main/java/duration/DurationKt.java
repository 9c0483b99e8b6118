/*
 * Builds packed duration longs: the magnitude is shifted left one bit and the freed low bit marks
 * nanoseconds or milliseconds before EncodedDuration.of receives it. Ints in units up to seconds
 * are stored as nanoseconds. Longs are stored as nanoseconds when small enough, otherwise as
 * clamped milliseconds.
 */
package duration;

import kotlin.ranges.LongRange;
import kotlin.ranges.RangesKt;
import kotlin.time.DurationUnit;

public abstract class DurationKt {
    public static final long rawCounted(long value, int count) {
        return encodeCounted(value, count);
    }

    public static final long rawMarked(long value) {
        return encodeMarked(value);
    }

    public static final long millisToNanos(long value) {
        return scaleMillis(value);
    }

    // The lowest bit tells the unit of the stored value: 0 for nanoseconds, 1 for milliseconds.
    private static final long encodeCounted(long bits, int sign) {
        return EncodedDuration.of((bits << 1) + sign);
    }

    private static final long encodeMarked(long bits) {
        return EncodedDuration.of((bits << 1) + 1);
    }

    private static final long encodeShifted(long bits) {
        return EncodedDuration.of(bits << 1);
    }

    private static final long scaleMillis(long value) {
        // For example, 3 ms becomes 3_000_000 ns.
        return value * (long) 1000000;
    }

    public static final long durationOfInt(int $this$toDuration, DurationUnit unit) {
        // DurationUnit is ordered from NANOSECONDS up to DAYS, so this branch covers nanoseconds
        // through seconds. For example, 5 SECONDS becomes 5_000_000_000 ns, then 10_000_000_000
        // after the shift, with low bit 0.
        if (unit.compareTo(DurationUnit.SECONDS) <= 0) {
            DurationUnit nanos = DurationUnit.NANOSECONDS;
            return encodeShifted(UnitConverter.convertUnitsAlt((long) $this$toDuration,
                    unit, nanos));
        }
        return durationOfLong((long) $this$toDuration, unit);
    }

    public static final long durationOfLong(long $this$toDuration, DurationUnit unit) {
        DurationUnit nanos = DurationUnit.NANOSECONDS;
        // The nanosecond limit expressed in the given unit, truncated by TimeUnit.convert; for
        // MILLISECONDS it is 4_611_686_018_426.
        long maxNsInUnit = UnitConverter.convertUnitsAlt(4611686018426999999L, nanos, unit);
        // Values that fit are stored as nanoseconds, the rest as clamped milliseconds.
        if (new LongRange(-maxNsInUnit, maxNsInUnit).contains($this$toDuration)) {
            return encodeShifted(UnitConverter.convertUnitsAlt($this$toDuration, unit,
                    nanos));
        }
        // 4611686018427387903 is 2^62 − 1, so the clamped millisecond count still fits in a long
        // after the one-bit shift.
        return encodeMarked(RangesKt.coerceIn(UnitConverter.convertUnits($this$toDuration, unit,
                DurationUnit.MILLISECONDS), -4611686018427387903L, 4611686018427387903L));
    }
}
