/*
 * Reuses DateMaskWatcher's masking with a pattern of two digits, a colon and two digits.
 */
package app.util;

import android.widget.EditText;

/**
 * Formats the digits typed into a time field as HH:mm.
 */
public class TimeMaskWatcher extends DateMaskWatcher {

    public TimeMaskWatcher(EditText editText) {
        super(editText, "##:##");
    }
}
