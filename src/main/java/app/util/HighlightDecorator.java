/*
 * Decorates a MaterialCalendarView: shouldDecorate picks the days found in a set copied when the
 * decorator is built, and decorate colours their text.
 */
package app.util;

import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.Collection;
import java.util.HashSet;

/**
 * Marks, in the given colour, the calendar days that have records.
 */
public class HighlightDecorator implements DayViewDecorator {

    private final int color;
    private final HashSet<CalendarDay> dates;

    public HighlightDecorator(int color, Collection<CalendarDay> dates) {
        this.color = color;
        // Copying into a HashSet makes lookups constant-time, and later changes to the caller's
        // collection do not change the marked days.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        // ForegroundColorSpan takes a colour value, not a colour resource id.
        view.addSpan(new ForegroundColorSpan(color));
    }
}
