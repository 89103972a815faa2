package com.ralvania.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ralvania.R;

/**
 * Starts the outside apps (browser, mail, share sheet, maps, dialer, messages) from the given
 * activity.
 */
public class Sharing {

    public static void showWebPage(Activity activity, String url) {
        startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(Validation.getValidateString(url))));
    }

    /**
     * Only mail apps answer a mailto: SENDTO, so the share sheet does not list other apps.
     */
    public static void sendMail(Activity activity, String subject, String body, String email) {
        // fromParts encodes the address as the scheme-specific part of the mailto: URI.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startActivity(activity, intent);
    }

    public static void shareBuilder(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is always shown, even if the user set a default app. A null title gives the
        // system default.
        startActivity(activity, Intent.createChooser(intent, null));
    }

    /**
     * Opens a pin at the coordinates labelled with the address, e.g.
     * "geo:25.2,55.3?q=25.2,55.3(Main street)".
     */
    public static void showGoogleMap(Activity activity, double latitude, double longitude, String address) {
        // Double concatenation always writes '.' whatever the locale. The address is encoded, so
        // commas, spaces and parentheses do not break the query.
        String uri = "geo:" + latitude + "," + longitude + "?q=" + latitude + "," + longitude
                + "(" + Uri.encode(Validation.getValidateString(address)) + ")";
        startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /**
     * Opens the dialer with the number filled in; the user still has to press call.
     */
    public static void makeCall(Activity activity, String number) {
        // ACTION_DIAL needs no call permission, since the user presses call.
        startActivity(activity, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
    }

    public static void sendMessage(Activity activity, String text, String number) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
        // Messaging apps read the prefilled text from "sms_body".
        intent.putExtra("sms_body", text);
        startActivity(activity, intent);
    }

    /**
     * A device without an app for the intent shows a toast instead of crashing.
     */
    private static void startActivity(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(activity.getResources().getString(R.string.something_went_wrong));
        }
    }
}
