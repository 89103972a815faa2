/*
 * Shows one short toast at a time using the application context; a new message cancels the
 * previous toast first, and blank input shows nothing.
 */
package com.ralvania.utils;

import android.widget.Toast;

import com.ralvania.RalvaNia;

public class ToastUtil {
    private static Toast toast=null;

    public static void showToast(String s) {
        if (Validation.isRequiredField(s)) {
            cancelAll();
            toast=Toast.makeText(RalvaNia.getInstance().getApplicationContext(), Validation.getValidateString(s), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public static void cancelAll(){
        if(toast!=null) {
            toast.cancel();
        }
    }
}
