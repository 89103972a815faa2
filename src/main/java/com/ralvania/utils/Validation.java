package com.ralvania.utils;

/**
 * Null-safe checks and conversions for strings coming from the server or the user.
 */
public class Validation {

    /**
     * True when the text is not null and not blank after trimming.
     */
    public static boolean isRequiredField(String text) {
        return text != null && !text.trim().isEmpty();
    }

    /**
     * Returns "" for null, so the result can always be shown or compared.
     */
    public static String getValidateString(String text) {
        return text == null ? "" : text;
    }

    /**
     * Parses the text as a double; null or unparsable text gives 0.
     */
    public static double getDoubleFromString(String text) {
        try {
            // Catching Exception rather than only NumberFormatException is what turns null into 0,
            // because text.trim() then throws.
            return Double.parseDouble(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
