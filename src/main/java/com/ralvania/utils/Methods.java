package com.ralvania.utils;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Small view and screen helpers shared across the app.
 */
public class Methods {

    /**
     * Shows text and separator, then secondText on the next line in the given colour and relative
     * size, e.g. a store name with its branch name below it, smaller and grey.
     */
    public static void setCustomText(TextView textView, String text, String separator, int color, float relativeSize, String secondText) {
        SpannableStringBuilder builder = new SpannableStringBuilder(Validation.getValidateString(text));
        builder.append(Validation.getValidateString(separator));

        // A missing second text leaves only the first part and the separator.
        if (Validation.isRequiredField(secondText)) {
            builder.append("\n");
            // start is taken after the line break, so colour and size cover only secondText. For
            // example, "Cafe" with an empty separator gives start 5, and "Mall" is styled from 5
            // to 9.
            int start = builder.length();
            builder.append(secondText);
            // EXCLUSIVE_EXCLUSIVE keeps text appended later at either edge outside the span.
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new RelativeSizeSpan(relativeSize), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
    }

    /**
     * Converts dp to pixels for the device density, e.g. 16dp is 48px at xxhdpi (density 3).
     */
    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Callers cast the result to int, which truncates. For example, 8dp at density 1.33 is
        // 10.64, which becomes 10px.
        return dp * metrics.density;
    }

    /**
     * Display width in pixels.
     */
    public static int getMaxWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Hides the soft keyboard for the view that has focus; does nothing when no view has it.
     */
    public static void hideKeyboard(Activity activity) {
        // hideSoftInputFromWindow needs a window token, taken here from the focused view.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
