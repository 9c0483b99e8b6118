/*
 * Makes a text view take its line height from its text appearance, unless the view or its style
 * already sets one. The constructor wraps the context with the Material theme overlay.
 * applyThemeStyle then checks the theme flag, checks for an explicit line height, finds the
 * textAppearance resource and applies that style's line height in pixels. setTextAppearance
 * repeats the last step, so switching appearance at runtime also updates the line height.
 */
package view.text;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.R;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

public class StyledTextView extends AppCompatTextView {

    public StyledTextView(Context context, AttributeSet attrs) {
        // Falls back to the platform textViewStyle as the default style attribute.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public StyledTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, 0), attrs, defStyleAttr);
        // Runs after super so getContext() returns the overlay-wrapped context whose theme is
        // read.
        applyThemeStyle(attrs, defStyleAttr, 0);
    }

    // Takes the line height from the text appearance unless the view sets its own
    private void applyThemeStyle(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context context = getContext();
        // The flag resolves to true when the theme does not define it.
        if (!isThemeStyleEnabled(context)) {
            return;
        }

        Resources.Theme theme = context.getTheme();
        // A line height set on the view or its style wins over the text appearance's.
        if (hasLineHeightAttr(context, theme, attrs, defStyleAttr, defStyleRes)) {
            return;
        }

        int textAppearanceResId = getTextAppearanceResId(theme, attrs, defStyleAttr, defStyleRes);
        // -1 means no textAppearance is set, so the line height is left alone.
        if (textAppearanceResId != -1) {
            applyLineHeightFromStyle(theme, textAppearanceResId);
        }
    }

    private static boolean isThemeStyleEnabled(Context context) {
        return MaterialAttributes.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true);
    }

    private static boolean hasLineHeightAttr(Context context,
                                             Resources.Theme theme,
                                             AttributeSet attrs,
                                             int defStyleAttr,
                                             int defStyleRes) {
        TypedArray array = theme.obtainStyledAttributes(attrs,
                R.styleable.MaterialTextView,
                defStyleAttr,
                defStyleRes);
        int lineHeight = resolveFirstAttr(context,
                array,
                R.styleable.MaterialTextView_android_lineHeight,
                R.styleable.MaterialTextView_lineHeight);
        // The TypedArray is recycled before returning, as it is in every method here.
        array.recycle();
        return lineHeight != -1;
    }

    private static int getTextAppearanceResId(Resources.Theme theme,
                                              AttributeSet attrs,
                                              int defStyleAttr,
                                              int defStyleRes) {
        TypedArray array = theme.obtainStyledAttributes(attrs,
                R.styleable.MaterialTextView,
                defStyleAttr,
                defStyleRes);
        int resId = array.getResourceId(R.styleable.MaterialTextView_android_textAppearance, -1);
        array.recycle();
        return resId;
    }

    private void applyLineHeightFromStyle(Resources.Theme theme, int textAppearanceResId) {
        TypedArray array = theme.obtainStyledAttributes(textAppearanceResId,
                R.styleable.MaterialTextAppearance);
        int lineHeight = resolveFirstAttr(getContext(),
                array,
                R.styleable.MaterialTextAppearance_android_lineHeight,
                R.styleable.MaterialTextAppearance_lineHeight);
        array.recycle();
        // Zero is applied, and -1 means neither line height attribute was present.
        if (lineHeight >= 0) {
            setLineHeight(lineHeight);
        }
    }

    // Returns the first dimension found among the given attributes, or -1
    private static int resolveFirstAttr(Context context, TypedArray array, int... attrs) {
        int result = -1;
        for (int i = 0; i < attrs.length; i++) {
            // Stops at the first non-negative size, so android:lineHeight is used before the app
            // lineHeight attribute.
            if (result >= 0) {
                break;
            }
            result = MaterialResources.getDimensionPixelSize(context, array, attrs[i], -1);
        }
        return result;
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);
        // Uses the passed context's theme and flag, so the line height follows the new appearance
        // only when the flag is on.
        if (isThemeStyleEnabled(context)) {
            applyLineHeightFromStyle(context.getTheme(), resid);
        }
    }
}
