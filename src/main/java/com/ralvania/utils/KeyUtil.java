/*
 * Shared constants: two integer codes and the English and Arabic language codes.
 */
package com.ralvania.utils;

public class KeyUtil {
    public static final int LOAD_MORE = 501;
    public static final int OTHER = 502;

    public static final String KEY_ENGLISH_TYPE = "en";
    public static final String KEY_ARABIC_TYPE = "ar";
}
