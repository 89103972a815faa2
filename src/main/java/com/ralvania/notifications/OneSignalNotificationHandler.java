/*
 * Handles OneSignal push events. When a notification is opened, it launches MainActivity on its
 * notification tab through a one-shot PendingIntent. When one arrives while the application holds
 * a MainActivity that is not in the background, it notifies the OneSignalNotificationManager
 * listeners on the UI thread. It then shows the notification's title, body and optional big
 * picture in a dialog.
 */
package com.ralvania.notifications;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvania.RalvaNia;
import com.ralvania.R;
import com.ralvania.activities.MainActivity;
import com.ralvania.fragments.MainTabFragment;
import com.ralvania.interfaces.OneSignalNotificationManager;
import com.ralvania.utils.Validation;
import com.facebook.drawee.view.SimpleDraweeView;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.util.Random;

public class OneSignalNotificationHandler implements OneSignal.NotificationOpenedHandler, OneSignal.NotificationReceivedHandler {

    /**
     * Used only to build the launch intent and PendingIntent in notificationOpened.
     */
    Context context = null;

    public OneSignalNotificationHandler(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        Intent intent = new Intent(context, MainActivity.class);
        // Starting an activity from a plain Context needs NEW_TASK; CLEAR_TOP brings an existing
        // MainActivity to the front and drops the activities above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The extra "Open" names the tab that MainActivity opens.
        intent.putExtra("Open", MainTabFragment.TAB_TYPE_NOTIFICATION);
        // A random request code makes this PendingIntent differ from earlier ones in most cases;
        // FLAG_ONE_SHOT lets it be sent only once, and it is sent right away.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, getRequestCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_ONE_SHOT);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a value from 100 to 900099: nextInt(900000) gives 0 to 899999, and then 100 is
     * added.
     */
    private static int getRequestCode() {
        Random rn = new Random();
        return rn.nextInt(900000) + 100;
    }

    @Override
    public void notificationReceived(final OSNotification notification) {
        // When the application holds no main activity, or the app is in the background, nothing is
        // shown and no listener is called.
        final MainActivity activity = RalvaNia.getAppInstance().mainActivity;
        if (activity != null) {
            if (!activity.isAppIsInBackground(activity)) {
                // Inflating views and showing a dialog must happen on the UI thread, so all of
                // this work is posted there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OneSignalNotificationManager.executeCallBacks();
                        String title = notification.payload.title;
                        String message = notification.payload.body;
                        String image = notification.payload.bigPicture;
                        View view;
                        // When the big picture passes Validation.isRequiredField, the image layout
                        // is used and the URL is loaded into it; otherwise the text-only layout is
                        // used.
                        if (Validation.isRequiredField(image)) {
                            view = LayoutInflater.from(activity).inflate(R.layout.dialog_offer_with_image, null, false);
                            SimpleDraweeView sdv_store_image = view.findViewById(R.id.sdv_store_image);
                            sdv_store_image.setImageURI(image);
                        } else {
                            view = LayoutInflater.from(activity).inflate(R.layout.dialog_offer, null, false);
                        }
                        ImageView iv_close = view.findViewById(R.id.iv_close);
                        TextView tv_title = view.findViewById(R.id.tv_title);
                        TextView tv_message = view.findViewById(R.id.tv_message);
                        tv_title.setText(title);
                        tv_message.setText(message);
                        // The dialog is not cancelable, so back presses and outside taps are
                        // ignored and the close icon below is the only way to dismiss it.
                        final AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
                        alertDialog.show();
                        iv_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });
                    }
                });
            }
        }
    }
}
