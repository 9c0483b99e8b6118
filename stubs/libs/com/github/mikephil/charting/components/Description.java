/*
 * Stand-in for MPAndroidChart's Description (not served): the chart's caption. This stand-in has
 * no caption text, so only its enabled flag exists.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
