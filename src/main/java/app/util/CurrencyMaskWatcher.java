package app.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;

/**
 * Formats the digits typed into a money field as an amount in cents, the way
 * AppUtils.formatCurrency writes it.
 */
public class CurrencyMaskWatcher implements TextWatcher {

    private final EditText editText;
    private boolean updating;

    public CurrencyMaskWatcher(EditText editText) {
        this.editText = editText;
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
        String digits = s.toString().replaceAll("[^0-9]", "");
        if (digits.isEmpty()) {
            return;
        }
        String text = AppUtils.formatCurrency(new BigDecimal(digits).movePointLeft(2));
        if (!text.equals(s.toString())) {
            updating = true;
            editText.setText(text);
            editText.setSelection(text.length());
            updating = false;
        }
    }
}
