/*
 * Reuses DateMaskWatcher's re-entry guard and cursor handling, and replaces only format, so the
 * typed digits become a currency amount.
 */
package app.util;

import android.widget.EditText;

import java.math.BigDecimal;

/**
 * Formats the digits typed into a money field as an amount in cents, the way
 * AppUtils.formatCurrency writes it.
 */
public class CurrencyMaskWatcher extends DateMaskWatcher {

    public CurrencyMaskWatcher(EditText editText) {
        // No mask is needed, because the overriding format never reads it.
        super(editText, null);
    }

    @Override
    protected String format(String digits, String typed) {
        // The digits count as cents, so typing 1, 2, 3 shows "R$ 1,23". With no digits the typed
        // text is returned, so the field can be cleared.
        return digits.isEmpty() ? typed : AppUtils.formatCurrency(new BigDecimal(digits).movePointLeft(2));
    }
}
