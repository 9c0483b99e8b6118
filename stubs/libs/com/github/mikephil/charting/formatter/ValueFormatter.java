/*
 * Stand-in for MPAndroidChart's ValueFormatter (not served): turns values and axis positions into
 * the text the chart draws.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public abstract class ValueFormatter {

    /** Text for a value drawn on a bar or slice, and the default for axis labels. */
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }

    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }
}
