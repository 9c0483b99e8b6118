/*
 * Stand-in for MPAndroidChart's BarEntry (not served): the height of the bar at position x.
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
