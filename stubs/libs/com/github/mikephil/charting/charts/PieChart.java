/*
 * Stand-in for MPAndroidChart's PieChart (not served): one ring of slices, starting at the top
 * and going clockwise, with a hole, a text in the middle and the values on the slices.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public class PieChart extends Chart<PieData> {
    private CharSequence centerText = "";
    private final TextPaint centerTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private boolean drawEntryLabels = true;
    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;

    /** The last drawn ring, for taps and the marker. */
    private float centerX;
    private float centerY;
    private float radius;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerTextPaint.setColor(Color.BLACK);
        centerTextPaint.setTextSize(dp(12f));
    }

    /** Text in the hole; spans in it are kept. */
    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    /** Size of the text in the hole, in dp. */
    public void setCenterTextSize(float size) {
        centerTextPaint.setTextSize(dp(size));
    }

    public void setCenterTextTypeface(Typeface typeface) {
        centerTextPaint.setTypeface(typeface);
    }

    /** Writes each slice's label under its value. */
    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    /** Radius of the hole, in percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    /** Radius of the half-transparent ring around the hole, in percent of the pie's radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** The slice's index is its x. */
    @Override
    protected Entry getEntry(Highlight h) {
        List<PieEntry> values = data.getDataSet().getValues();
        int index = (int) h.getX();
        return index >= 0 && index < values.size() ? values.get(index) : null;
    }

    /** The legend lists the slices. */
    @Override
    protected List<LegendEntry> getLegendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        PieDataSet set = data.getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            LegendEntry entry = new LegendEntry();
            entry.label = set.getValues().get(i).getLabel();
            entry.formColor = set.getColor(i);
            entries.add(entry);
        }
        return entries;
    }

    private float total() {
        float total = 0f;
        for (PieEntry e : data.getDataSet().getValues()) {
            total += Math.abs(e.getValue());
        }
        return total;
    }

    /** Sweep of each slice in degrees, grown by the Y animation phase. */
    private float[] sweeps() {
        List<PieEntry> values = data.getDataSet().getValues();
        float[] sweeps = new float[values.size()];
        float total = total();
        for (int i = 0; i < sweeps.length; i++) {
            sweeps[i] = total > 0f ? Math.abs(values.get(i).getValue()) / total * 360f * phaseY : 0f;
        }
        return sweeps;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area) {
        centerX = area.centerX();
        centerY = area.centerY();
        radius = Math.min(area.width(), area.height()) / 2f;
        PieDataSet set = data.getDataSet();
        RectF oval = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        float space = (float) Math.toDegrees(dp(set.getSliceSpace()) / radius);
        float[] sweeps = sweeps();
        float start = 270f;
        paint.setStyle(Paint.Style.FILL);
        // Every slice is drawn at the full radius, including the highlighted one. MPAndroidChart
        // instead draws a highlighted slice with its radius grown by the data set's selection
        // shift.
        for (int i = 0; i < sweeps.length; i++) {
            if (sweeps[i] > space) {
                paint.setColor(set.getColor(i));
                canvas.drawArc(oval, start + space / 2f, sweeps[i] - space, true, paint);
            }
            start += sweeps[i];
        }

        paint.setColor(Color.WHITE);
        paint.setAlpha(100);
        canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100f, paint);
        paint.setAlpha(255);
        canvas.drawCircle(centerX, centerY, radius * holeRadius / 100f, paint);

        if (centerText.length() > 0) {
            int width = (int) Math.max(1f, 2f * radius * holeRadius / 100f * 0.8f);
            StaticLayout layout = StaticLayout.Builder.obtain(centerText, 0, centerText.length(), centerTextPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            canvas.save();
            canvas.translate(centerX - width / 2f, centerY - layout.getHeight() / 2f);
            layout.draw(canvas);
            canvas.restore();
        }

        if (!set.isDrawValuesEnabled() && !drawEntryLabels) {
            return;
        }
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(dp(set.getValueTextSize()));
        text.setTypeface(set.getValueTypeface());
        Paint label = new Paint(Paint.ANTI_ALIAS_FLAG);
        label.setTextAlign(Paint.Align.CENTER);
        label.setTextSize(dp(10f));
        label.setColor(Color.WHITE);
        start = 270f;
        for (int i = 0; i < sweeps.length; i++) {
            PieEntry e = set.getValues().get(i);
            MPPointF p = ringPoint(start + sweeps[i] / 2f);
            text.setColor(set.getValueTextColor());
            if (set.isDrawValuesEnabled()) {
                canvas.drawText(set.formatValue(e.getValue()), p.x, p.y, text);
            }
            if (drawEntryLabels && e.getLabel() != null) {
                canvas.drawText(e.getLabel(), p.x, p.y + label.getFontSpacing(), label);
            }
            start += sweeps[i];
        }
    }

    /** The point halfway across the ring at the given angle. */
    private MPPointF ringPoint(float angle) {
        float r = radius * (1f + holeRadius / 100f) / 2f;
        double a = Math.toRadians(angle);
        return new MPPointF(centerX + (float) (r * Math.cos(a)), centerY + (float) (r * Math.sin(a)));
    }

    /** The slice under the point, found by its angle; the hole counts, outside the pie does not. */
    @Override
    protected Highlight getHighlightByTouchPoint(float x, float y) {
        // Taps are the only touch input read, so the ring always starts at the top. In
        // MPAndroidChart, dragging turns a pie chart because rotation is enabled by default.
        if (Math.hypot(x - centerX, y - centerY) > radius) {
            return null;
        }
        float angle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        angle = ((angle - 270f) % 360f + 360f) % 360f;
        float[] sweeps = sweeps();
        float start = 0f;
        for (int i = 0; i < sweeps.length; i++) {
            if (angle >= start && angle < start + sweeps[i]) {
                return new Highlight(i, data.getDataSet().getValues().get(i).getValue(), 0);
            }
            start += sweeps[i];
        }
        return null;
    }

    @Override
    protected MPPointF getMarkerPosition(Highlight h) {
        float[] sweeps = sweeps();
        float start = 270f;
        int index = (int) h.getX();
        for (int i = 0; i < index; i++) {
            start += sweeps[i];
        }
        return ringPoint(start + sweeps[index] / 2f);
    }
}
