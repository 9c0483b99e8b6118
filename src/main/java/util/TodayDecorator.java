/*
 * Bolds the one calendar day that equals the date read when the decorator was created.
 */
package util;

import android.graphics.Typeface;
import android.text.style.StyleSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Shows today's date in bold.
 */
public class TodayDecorator implements DayViewDecorator {

    /**
     * Read once at construction, so the decorator does not follow the date if it changes
     * afterwards.
     */
    private final CalendarDay today = CalendarDay.today();

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Only the day equal to the stored date passes, so at most one day is bolded.
        return today.equals(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new StyleSpan(Typeface.BOLD));
    }
}
