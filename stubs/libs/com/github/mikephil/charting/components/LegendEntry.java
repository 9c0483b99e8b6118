/*
 * Stand-in for MPAndroidChart's LegendEntry (not served): one colored square and its label.
 */
package com.github.mikephil.charting.components;

public class LegendEntry {
    public String label;
    public int formColor;
}
