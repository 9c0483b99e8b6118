/*
 * Applies one fixed-colour drawable as the selection background of every calendar day.
 */
package util;

import android.graphics.drawable.ColorDrawable;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * Gives every day the same plain square as its selection mark.
 */
public class SelectionDecorator implements DayViewDecorator {

    /**
     * An ARGB int, as ColorDrawable takes it; changing it changes the selection look of every day.
     */
    private static final int SELECTION_COLOR = 0x663F51B5;

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Always true, so decorate applies to the whole calendar.
        return true;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setSelectionDrawable(new ColorDrawable(SELECTION_COLOR));
    }
}
