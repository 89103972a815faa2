/*
 * Reads and writes values in one private SharedPreferences file. setPref picks the typed put
 * method from a TYPE_ constant and casts the value to match. The two getters supply per-key
 * defaults: the selected language falls back to the English code, and notification status falls
 * back to true. Failures are printed and swallowed, and the getters then return those same
 * defaults.
 */
package com.ralvania.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {

    /**
     * Name of the preferences file that every method here opens.
     */
    public static final String PREFERENCE_ID = "RalvaNia";
    public static final String SELECTED_LANGUAGE = "SELECTED_LANGUAGE";
    public static final String IS_LANGUAGE_CHANGED_FROM_SETTINGS = "IS_LANGUAGE_CHANGED_FROM_SETTINGS";
    public static final String IS_LANGUAGE_SELECTED = "IS_LANGUAGE_SELECTED";
    public static final String NEED_TO_CHANGE_LANGUAGE = "NEED_TO_CHANGE_LANGUAGE";
    public static final String NOTIFICATION_STATUS = "NOTIFICATION_STATUS";
    public static final String IS_INSTRUCTIONS_SHOWN = "IS_INSTRUCTIONS_SHOWN";

    /**
     * Selectors for the switch in setPref; any other number leads to an empty edit, so nothing is
     * written.
     */
    public static final int TYPE_BOOLEAN = 0;
    public static final int TYPE_INT = 1;
    public static final int TYPE_STRING = 2;
    public static final int TYPE_LONG = 3;
    public static final int TYPE_FLOAT = 4;


    public static void setPref(Context mContext, String mPrefKey, Object mPrefValue, int type) {

        try {

            SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCE_ID,
                    Context.MODE_PRIVATE);

            SharedPreferences.Editor editor = preferences.edit();
            // The value must be the boxed type that matches type, for example an Integer with
            // TYPE_INT. A mismatched or null value throws inside the switch, so apply is skipped
            // and nothing is stored.
            switch (type) {
                case TYPE_BOOLEAN:
                    editor.remove(mPrefKey);
                    editor.putBoolean(mPrefKey, (Boolean) mPrefValue);
                    break;
                case TYPE_INT:
                    editor.remove(mPrefKey);
                    editor.putInt(mPrefKey, (Integer) mPrefValue);
                    break;
                case TYPE_STRING:
                    editor.remove(mPrefKey);
                    editor.putString(mPrefKey, (String) mPrefValue);
                    break;
                case TYPE_LONG:
                    editor.remove(mPrefKey);
                    editor.putLong(mPrefKey, (Long) mPrefValue);
                    break;
                case TYPE_FLOAT:
                    editor.remove(mPrefKey);
                    editor.putFloat(mPrefKey, (Float) mPrefValue);
                    break;
                default:
                    break;
            }
            // apply updates memory at once and writes to disk in the background, without reporting
            // failure.
            editor.apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getStringPref(Context mContext, String mPrefKey) {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCE_ID,
                    Context.MODE_PRIVATE);
            // Only SELECTED_LANGUAGE defaults to "en" when unset; every other missing key yields
            // an empty string.
            return preferences.getString(mPrefKey, mPrefKey.equals(SELECTED_LANGUAGE) ? KeyUtil.KEY_ENGLISH_TYPE : "");
        } catch (Exception e) {
            e.printStackTrace();
            return mPrefKey.equals(SELECTED_LANGUAGE) ? KeyUtil.KEY_ENGLISH_TYPE : "";
        }
    }

    public static boolean getBooleanPref(Context mContext, String mPrefKey) {
        try {
            SharedPreferences preferences = mContext.getSharedPreferences(PREFERENCE_ID,
                    Context.MODE_PRIVATE);
            // A missing NOTIFICATION_STATUS counts as true, so notifications stay on until
            // switched off; other missing booleans are false.
            return preferences.getBoolean(mPrefKey, mPrefKey.equals(NOTIFICATION_STATUS));
        } catch (Exception e) {
            e.printStackTrace();
            return mPrefKey.equals(NOTIFICATION_STATUS);
        }
    }


}
