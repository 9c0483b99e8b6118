/*
 * Stand-in for MPAndroidChart's HorizontalBarChart (not served): a BarChart whose bars lie on
 * their side, with x going up the left edge and the values growing to the right.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalBarChart extends BarChart {

    public HorizontalBarChart(Context context) {
        super(context);
        horizontal = true;
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontal = true;
    }
}
