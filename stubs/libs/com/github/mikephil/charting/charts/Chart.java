/*
 * Stand-in for MPAndroidChart's Chart (not served): a View that holds its data and draws it,
 * with a no-data text, a legend, a marker over the tapped value and a selection listener.
 * Subclasses lay out and draw their own kind of chart in the area the legend leaves.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    protected T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private String noDataText = "No chart data available.";
    private final Paint noDataPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MarkerView marker;
    private OnChartValueSelectedListener listener;
    protected Highlight highlighted;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    protected float extraBottomOffset;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        noDataPaint.setColor(Color.rgb(247, 189, 51));
        noDataPaint.setTextAlign(Paint.Align.CENTER);
        noDataPaint.setTextSize(dp(12f));
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Sets the data; a chart without data, or with no entries, shows the no-data text. */
    public void setData(T data) {
        this.data = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    /** Redraws after the entries were changed in place; the ranges are taken anew when drawing. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setNoDataTextColor(int color) {
        noDataPaint.setColor(color);
    }

    public void setNoDataTextTypeface(Typeface typeface) {
        noDataPaint.setTypeface(typeface);
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    /** Extra room below the chart, in dp. */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    /** Draws the entries from left to right over the given time. */
    public void animateX(int durationMillis) {
        animate(durationMillis, true);
    }

    /** Grows the values from zero over the given time. */
    public void animateY(int durationMillis) {
        animate(durationMillis, false);
    }

    private void animate(int durationMillis, boolean x) {
        // This ValueAnimator keeps Android's default accelerate-decelerate interpolator, and no
        // easing can be passed in. MPAndroidChart's animateX and animateY without an easing
        // argument run linearly.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            if (x) {
                phaseX = (float) a.getAnimatedValue();
            } else {
                phaseY = (float) a.getAnimatedValue();
            }
            invalidate();
        });
        animator.start();
    }

    protected boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    /** The entries the chart draws while an X animation runs. */
    protected int visibleCount(int count) {
        return (int) Math.ceil(count * phaseX);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            float y = getHeight() / 2f - (noDataPaint.descent() + noDataPaint.ascent()) / 2f;
            canvas.drawText(noDataText, getWidth() / 2f, y, noDataPaint);
            return;
        }
        // The Description returned by getDescription is kept but never drawn in this stub.
        // MPAndroidChart draws an enabled description's text, by default in the chart's
        // bottom-right corner.
        RectF area = new RectF(getPaddingLeft() + dp(5f), getPaddingTop() + dp(5f),
                getWidth() - getPaddingRight() - dp(5f), getHeight() - getPaddingBottom() - dp(5f) - dp(extraBottomOffset));
        drawLegend(canvas, area);
        drawChart(canvas, area);
        drawMarker(canvas);
    }

    /** Draws the chart in the given area. */
    protected abstract void drawChart(Canvas canvas, RectF area);

    /** The tapped value, or null when the point is on no value. */
    protected abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Where the marker of the highlighted value points to. */
    protected abstract MPPointF getMarkerPosition(Highlight highlight);

    protected Entry getEntry(Highlight h) {
        DataSet<? extends Entry> set = data.getDataSets().get(h.getDataSetIndex());
        for (Entry e : set.getValues()) {
            if (e.getX() == h.getX()) {
                return e;
            }
        }
        return null;
    }

    /** Entries of the legend: one per data set with a label, unless custom ones were set. */
    protected List<LegendEntry> getLegendEntries() {
        List<LegendEntry> entries = new ArrayList<>();
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            if (set.getLabel() != null && !set.getLabel().isEmpty()) {
                LegendEntry entry = new LegendEntry();
                entry.label = set.getLabel();
                entry.formColor = set.getColor(0);
                entries.add(entry);
            }
        }
        return entries;
    }

    /**
     * Draws the legend at its place and, unless it is drawn inside, takes its room off the area.
     */
    private void drawLegend(Canvas canvas, RectF area) {
        if (!legend.isEnabled()) {
            return;
        }
        List<LegendEntry> entries = new ArrayList<>();
        if (legend.getCustom() != null) {
            for (LegendEntry e : legend.getCustom()) {
                entries.add(e);
            }
        } else {
            entries = getLegendEntries();
        }
        if (entries.isEmpty()) {
            return;
        }
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setTextSize(dp(legend.getTextSize()));
        text.setTypeface(legend.getTypeface());
        text.setColor(legend.getTextColor());
        float form = dp(legend.getFormSize());
        float gap = dp(5f);
        float lineHeight = Math.max(form, text.getFontSpacing());

        // Items are split into lines: one each when vertical, wrapped at the width when asked.
        List<List<LegendEntry>> lines = new ArrayList<>();
        List<Float> widths = new ArrayList<>();
        List<LegendEntry> line = new ArrayList<>();
        float lineWidth = 0f;
        for (LegendEntry e : entries) {
            float w = form + gap + (e.label != null ? text.measureText(e.label) : 0f) + 2 * gap;
            boolean newLine = !line.isEmpty() && (legend.getOrientation() == Legend.LegendOrientation.VERTICAL
                    || legend.isWordWrapEnabled() && lineWidth + w > area.width());
            if (newLine) {
                lines.add(line);
                widths.add(lineWidth);
                line = new ArrayList<>();
                lineWidth = 0f;
            }
            line.add(e);
            lineWidth += w;
        }
        lines.add(line);
        widths.add(lineWidth);

        float height = lines.size() * lineHeight;
        float top;
        switch (legend.getVerticalAlignment()) {
            case TOP:
                top = area.top;
                if (!legend.isDrawInsideEnabled()) {
                    area.top += height + gap;
                }
                break;
            case BOTTOM:
                top = area.bottom - height;
                if (!legend.isDrawInsideEnabled()) {
                    area.bottom -= height + gap;
                }
                break;
            default:
                top = area.centerY() - height / 2f;
        }
        Paint formPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < lines.size(); i++) {
            float x;
            switch (legend.getHorizontalAlignment()) {
                case RIGHT:
                    x = area.right - widths.get(i);
                    break;
                case CENTER:
                    x = area.centerX() - widths.get(i) / 2f;
                    break;
                default:
                    x = area.left;
            }
            float centerY = top + i * lineHeight + lineHeight / 2f;
            for (LegendEntry e : lines.get(i)) {
                formPaint.setColor(e.formColor);
                canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, formPaint);
                x += form + gap;
                if (e.label != null) {
                    canvas.drawText(e.label, x, centerY - (text.descent() + text.ascent()) / 2f, text);
                    x += text.measureText(e.label);
                }
                x += 2 * gap;
            }
        }
    }

    /** The marker is drawn at the value's point moved by its offset, kept inside the chart. */
    private void drawMarker(Canvas canvas) {
        if (marker == null || highlighted == null) {
            return;
        }
        Entry e = getEntry(highlighted);
        if (e == null) {
            return;
        }
        marker.refreshContent(e, highlighted);
        MPPointF point = getMarkerPosition(highlighted);
        MPPointF offset = marker.getOffset();
        float x = Math.max(0f, Math.min(point.x + offset.x, getWidth() - marker.getWidth()));
        float y = Math.max(0f, Math.min(point.y + offset.y, getHeight() - marker.getHeight()));
        int save = canvas.save();
        canvas.translate(x, y);
        marker.draw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * A tap selects the value under it and tells the listener; a tap on nothing, or on the value
     * already selected, clears the selection.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasData()) {
            return super.onTouchEvent(event);
        }
        // Only the end of a touch is read here, and every event is consumed once there is data. In
        // MPAndroidChart the touch listener also drags, pinch-zooms and double-tap-zooms the
        // charts that allow it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
            if (h == null || highlighted != null && highlighted.getX() == h.getX()
                    && highlighted.getDataSetIndex() == h.getDataSetIndex()) {
                highlighted = null;
                if (listener != null) {
                    listener.onNothingSelected();
                }
            } else {
                highlighted = h;
                if (listener != null) {
                    listener.onValueSelected(getEntry(h), h);
                }
            }
            invalidate();
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
