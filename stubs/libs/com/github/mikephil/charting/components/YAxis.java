/*
 * Stand-in for MPAndroidChart's YAxis (not served): the value axis of a bar chart, left or right.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
