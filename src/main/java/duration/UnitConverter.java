/*
 * Converts a long between DurationUnit values through java.util.concurrent.TimeUnit.convert, which
 * truncates toward zero and saturates at Long.MIN_VALUE or Long.MAX_VALUE; both methods have
 * identical bodies.
 */
package duration;

import kotlin.time.DurationUnit;
import kotlin.time.DurationUnitKt;

abstract class UnitConverter {
    public static final long convertUnits(long $this$convertUnits, DurationUnit sourceUnit, DurationUnit targetUnit) {
        return DurationUnitKt.toTimeUnit(targetUnit).convert($this$convertUnits, DurationUnitKt.toTimeUnit(sourceUnit));
    }

    public static final long convertUnitsAlt(long $this$convertUnits, DurationUnit sourceUnit, DurationUnit targetUnit) {
        return DurationUnitKt.toTimeUnit(targetUnit).convert($this$convertUnits, DurationUnitKt.toTimeUnit(sourceUnit));
    }
}
