/*
 * Reformats an EditText as the user types. afterTextChanged strips the text to its digits, asks
 * format for the text to show, and writes that back only when it differs. Subclasses change only
 * format.
 */
package app.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats the digits typed into a date field as dd/MM/yyyy.
 */
public class DateMaskWatcher implements TextWatcher {

    private final EditText editText;
    private final String mask;
    /**
     * True while this watcher writes the field itself, because setText fires afterTextChanged
     * again.
     */
    private boolean updating;

    public DateMaskWatcher(EditText editText) {
        this(editText, "##/##/####");
    }

    /**
     * Each '#' of the mask takes one digit; the other characters are put in as they stand.
     */
    protected DateMaskWatcher(EditText editText, String mask) {
        this.editText = editText;
        this.mask = mask;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (updating) {
            return;
        }
        String text = format(s.toString().replaceAll("[^0-9]", ""), s.toString());
        // Leaving equal text alone also stops the loop, and keeps the cursor where the user put
        // it.
        if (!text.equals(s.toString())) {
            updating = true;
            editText.setText(text);
            // After a rewrite the cursor always goes to the end, even when the user edited in the
            // middle.
            editText.setSelection(text.length());
            updating = false;
        }
    }

    /**
     * The text the field should show for the digits typed so far.
     */
    protected String format(String digits, String typed) {
        StringBuilder text = new StringBuilder();
        int next = 0;
        // Stops when the digits run out, so a separator appears only once a digit follows it:
        // "1203" gives "12/03", and "12" gives "12" with no slash. Digits beyond the mask's eight
        // are dropped.
        for (int i = 0; i < mask.length() && next < digits.length(); i++) {
            text.append(mask.charAt(i) == '#' ? digits.charAt(next++) : mask.charAt(i));
        }
        return text.toString();
    }
}
