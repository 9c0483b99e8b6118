package duration;

abstract class UnitConverter {
    /**
     * Both methods delegate to TimeUnit.convert. It truncates toward zero and saturates at
     * Long.MIN_VALUE or Long.MAX_VALUE.
     */
    public static final long convertUnits(long $this$convertUnits, TimeScale sourceUnit, TimeScale targetUnit) {
        return targetUnit.getTimeUnit().convert($this$convertUnits, sourceUnit.getTimeUnit());
    }

    public static final long convertUnitsAlt(long $this$convertUnits, TimeScale sourceUnit, TimeScale targetUnit) {
        return targetUnit.getTimeUnit().convert($this$convertUnits, sourceUnit.getTimeUnit());
    }
}
