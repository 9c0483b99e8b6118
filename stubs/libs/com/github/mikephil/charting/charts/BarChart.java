/*
 * Stand-in for MPAndroidChart's BarChart (not served): solid bars over an x axis and two value
 * axes, with grid lines, labels and the values drawn over the bars. Bars stand upright here;
 * HorizontalBarChart lays them on their side.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawGridBackground;
    private boolean drawBarShadow;
    private boolean fitBars;
    private int maxVisibleValueCount = 100;
    /** Bars lie on their side, with x going up and the values to the right. */
    protected boolean horizontal;

    /** The last drawn content area and its ranges, for taps and the marker. */
    private final RectF content = new RectF();
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
    }

    /** Keeps the first and last bar whole instead of cutting them at their middle. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    /** Values are written over the bars only while there are fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    /** Zooming is not offered by this stand-in, so there is nothing to pinch. */
    public void setPinchZoom(boolean enabled) {
    }

    private Paint textPaint(AxisBase axis) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setTextSize(dp(axis.getTextSize()));
        p.setTypeface(axis.getTypeface());
        p.setColor(axis.getTextColor());
        return p;
    }

    private boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    /** Pixel position along the category direction for an x value. */
    private float categoryPx(float x) {
        float f = (x - xMin) / (xMax - xMin);
        return horizontal ? content.bottom - f * content.height() : content.left + f * content.width();
    }

    /** Pixel position along the value direction for a y value. */
    private float valuePx(float y) {
        float f = (y - yMin) / (yMax - yMin);
        return horizontal ? content.left + f * content.width() : content.bottom - f * content.height();
    }

    /** Values where the value axis gets a label and a grid line. */
    private List<Float> valueTicks() {
        List<Float> ticks = new ArrayList<>();
        // Both value axes share the left axis's range, label count and granularity here, and the
        // right axis gets the same labels. MPAndroidChart gives each YAxis its own range, taken
        // from the data sets that depend on it.
        int count = Math.max(2, axisLeft.getLabelCount());
        double raw = (yMax - yMin) / (count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = raw / magnitude > 5 ? 10 * magnitude : raw / magnitude > 2 ? 5 * magnitude
                : raw / magnitude > 1 ? 2 * magnitude : magnitude;
        step = Math.max(step, axisLeft.getGranularity());
        for (double v = Math.ceil(yMin / step) * step; v <= yMax + step * 1e-6; v += step) {
            ticks.add((float) v);
        }
        return ticks;
    }

    /** Whole x positions that get a label, spaced by the granularity and the label count. */
    private List<Float> categoryTicks() {
        List<Float> ticks = new ArrayList<>();
        int first = (int) Math.ceil(xMin);
        int last = (int) Math.floor(xMax);
        int positions = last - first + 1;
        int step = (int) Math.max(Math.max(1, Math.ceil(xAxis.getGranularity())),
                Math.ceil(positions / (double) Math.max(1, xAxis.getLabelCount())));
        for (int x = first; x <= last; x += step) {
            ticks.add((float) x);
        }
        return ticks;
    }

    private float maxLabelWidth(Paint p, AxisBase axis, List<Float> ticks) {
        float width = 0f;
        for (float t : ticks) {
            width = Math.max(width, p.measureText(axis.getLabel(t)));
        }
        return width;
    }

    private void computeRanges() {
        // Because minY and maxY start at 0, zero is always in the value range here. For values
        // from 10 to 20 the axis runs from 0 to 22. MPAndroidChart starts at the data minimum less
        // its bottom space, unless an axis minimum is set.
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = 0f, maxY = 0f;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        float half = fitBars ? data.getBarWidth() / 2f : 0f;
        xMin = minX - half - xAxis.getSpaceMin();
        xMax = maxX + half + xAxis.getSpaceMax();
        if (xMax <= xMin) {
            xMax = xMin + 1f;
        }
        yMin = axisLeft.getAxisMinimum() != null ? axisLeft.getAxisMinimum() : minY;
        yMax = Math.max(maxY, yMin);
        // Room over the highest bar for its value.
        yMax += yMax > yMin ? (yMax - yMin) * 0.1f : 1f;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        computeRanges();
        Paint xText = textPaint(xAxis);
        Paint leftText = textPaint(axisLeft);
        Paint rightText = textPaint(axisRight);
        content.set(area);
        List<Float> valueTicks = valueTicks();
        List<Float> categoryTicks = categoryTicks();
        float gap = dp(4f);

        // Room for the labels: the x labels beside the categories, the value labels beside the
        // values (left axis before, right axis after).
        if (showsLabels(xAxis)) {
            double angle = Math.toRadians(xAxis.getLabelRotationAngle());
            float w = maxLabelWidth(xText, xAxis, categoryTicks);
            float h = xText.getFontSpacing();
            float room = horizontal ? w + gap : (float) (Math.abs(Math.sin(angle)) * w + Math.abs(Math.cos(angle)) * h) + gap;
            // Every position other than BOTTOM is drawn as TOP in this stub. MPAndroidChart also
            // has BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE, which put labels on both sides or
            // inside the content.
            boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            if (horizontal) {
                if (bottom) content.left += room; else content.right -= room;
            } else {
                if (bottom) content.bottom -= room; else content.top += room;
            }
        }
        if (showsLabels(axisLeft)) {
            if (horizontal) content.top += leftText.getFontSpacing() + gap;
            else content.left += maxLabelWidth(leftText, axisLeft, valueTicks) + gap;
        }
        if (showsLabels(axisRight)) {
            if (horizontal) content.bottom -= rightText.getFontSpacing() + gap;
            else content.right -= maxLabelWidth(rightText, axisRight, valueTicks) + gap;
        }

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        paint.setStrokeWidth(dp(1f));
        // Grid lines and axis lines always take these fixed greys in this stub. MPAndroidChart's
        // axes default to grey for both and let setGridColor and setAxisLineColor change them.
        paint.setColor(Color.LTGRAY);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            for (float t : categoryTicks) {
                line(canvas, categoryPx(t), true);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawGridLinesEnabled()) {
            for (float t : valueTicks) {
                line(canvas, valuePx(t), false);
            }
        }

        drawBars(canvas);

        paint.setColor(Color.GRAY);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            line(canvas, horizontal ? (bottom ? content.left : content.right) : (bottom ? content.bottom : content.top), false);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            line(canvas, horizontal ? content.top : content.left, true);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            line(canvas, horizontal ? content.bottom : content.right, true);
        }

        if (showsLabels(xAxis)) {
            boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            for (float t : categoryTicks) {
                String label = xAxis.getLabel(t);
                if (horizontal) {
                    xText.setTextAlign(bottom ? Paint.Align.RIGHT : Paint.Align.LEFT);
                    canvas.drawText(label, bottom ? content.left - gap : content.right + gap, centered(xText, categoryPx(t)), xText);
                } else {
                    float y = bottom ? content.bottom + gap - xText.ascent() : content.top - gap - xText.descent();
                    int save = canvas.save();
                    canvas.rotate(xAxis.getLabelRotationAngle(), categoryPx(t), y);
                    xText.setTextAlign(xAxis.getLabelRotationAngle() == 0f ? Paint.Align.CENTER : Paint.Align.RIGHT);
                    canvas.drawText(label, categoryPx(t), y, xText);
                    canvas.restoreToCount(save);
                }
            }
        }
        drawValueLabels(canvas, axisLeft, leftText, valueTicks, true, gap);
        drawValueLabels(canvas, axisRight, rightText, valueTicks, false, gap);
    }

    private float centered(Paint p, float y) {
        return y - (p.descent() + p.ascent()) / 2f;
    }

    /** A line across the content: at a category position, or at a value position. */
    private void line(Canvas canvas, float px, boolean acrossCategory) {
        if (acrossCategory != horizontal) {
            canvas.drawLine(px, content.top, px, content.bottom, paint);
        } else {
            canvas.drawLine(content.left, px, content.right, px, paint);
        }
    }

    private void drawValueLabels(Canvas canvas, YAxis axis, Paint p, List<Float> ticks, boolean before, float gap) {
        if (!showsLabels(axis)) {
            return;
        }
        for (float t : ticks) {
            String label = axis.getLabel(t);
            if (horizontal) {
                p.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(label, valuePx(t), before ? content.top - gap - p.descent() : content.bottom + gap - p.ascent(), p);
            } else {
                p.setTextAlign(before ? Paint.Align.RIGHT : Paint.Align.LEFT);
                canvas.drawText(label, before ? content.left - gap : content.right + gap, centered(p, valuePx(t)), p);
            }
        }
    }

    /** The rectangle of a bar, grown to its value times the Y animation phase. */
    private RectF barRect(BarEntry e, float value) {
        float half = data.getBarWidth() / 2f;
        float a = categoryPx(e.getX() - half);
        float b = categoryPx(e.getX() + half);
        float base = valuePx(Math.max(yMin, 0f));
        float end = valuePx(value);
        return horizontal ? new RectF(Math.min(base, end), Math.min(a, b), Math.max(base, end), Math.max(a, b))
                : new RectF(Math.min(a, b), Math.min(base, end), Math.max(a, b), Math.max(base, end));
    }

    private void drawBars(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        boolean drawValues = data.getEntryCount() < maxVisibleValueCount;
        canvas.save();
        canvas.clipRect(content);
        for (BarDataSet set : data.getDataSets()) {
            List<BarEntry> values = set.getValues();
            int count = visibleCount(values.size());
            for (int i = 0; i < count; i++) {
                BarEntry e = values.get(i);
                if (drawBarShadow) {
                    paint.setColor(Color.rgb(215, 215, 215));
                    // This shadow always uses this grey and runs from the zero line, or the axis
                    // minimum, up to the top of the range. MPAndroidChart takes the data set's bar
                    // shadow color and fills the bar's slot over the whole content height.
                    canvas.drawRect(barRect(e, yMax), paint);
                }
                paint.setColor(set.getColor(i));
                canvas.drawRect(barRect(e, e.getY() * phaseY), paint);
            }
        }
        canvas.restore();
        if (!drawValues) {
            return;
        }
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (BarDataSet set : data.getDataSets()) {
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            text.setTextSize(dp(set.getValueTextSize()));
            text.setTypeface(set.getValueTypeface());
            text.setColor(set.getValueTextColor());
            List<BarEntry> values = set.getValues();
            int count = visibleCount(values.size());
            for (int i = 0; i < count; i++) {
                BarEntry e = values.get(i);
                RectF r = barRect(e, e.getY() * phaseY);
                String label = set.formatValue(e.getY());
                if (horizontal) {
                    text.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(label, r.right + dp(4f), centered(text, r.centerY()), text);
                } else {
                    text.setTextAlign(Paint.Align.CENTER);
                    // Every label sits above the bar's upper edge here, so a negative bar gets its
                    // label just above the zero line. MPAndroidChart draws a negative value below
                    // the bar's lower end.
                    canvas.drawText(label, r.centerX(), r.top - dp(4f), text);
                }
            }
        }
    }

    /** The bar whose slot (one x unit wide) holds the tapped point. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        if (!content.contains(x, y)) {
            return null;
        }
        float px = horizontal ? y : x;
        for (int s = 0; s < data.getDataSets().size(); s++) {
            for (BarEntry e : data.getDataSets().get(s).getValues()) {
                float a = categoryPx(e.getX() - 0.5f);
                float b = categoryPx(e.getX() + 0.5f);
                if (px >= Math.min(a, b) && px < Math.max(a, b)) {
                    return new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return null;
    }

    /** The middle of the bar's end. */
    @Override
    protected MPPointF getMarkerPosition(Highlight h) {
        BarEntry e = (BarEntry) getEntry(h);
        RectF r = barRect(e, e.getY() * phaseY);
        return horizontal ? new MPPointF(r.right, r.centerY()) : new MPPointF(r.centerX(), r.top);
    }
}
