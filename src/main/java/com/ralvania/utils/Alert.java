/*
 * Builds and shows the app's dialogs from an Activity. Plain alerts use AlertDialog's own title,
 * message and buttons. The OK and Cancel labels come from resources when a button text fails
 * Validation.isRequiredField. Offer and notification dialogs inflate the offer layouts, pick the
 * image variant when an image is given, and close only through their close icon. showBeaconAlert
 * either posts a system notification for an offer, when the activity reports the app in the
 * background, or shows an in-app dialog that can open the offer's details fragment.
 */
package com.ralvania.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvania.RalvaNia;
import com.ralvania.R;
import com.ralvania.activities.BaseActivity;
import com.ralvania.activities.MainActivity;
import com.ralvania.fragments.OfferDetailsFragment;
import com.ralvania.webservices.models.Notification;
import com.ralvania.webservices.models.Offer;
import com.facebook.drawee.view.SimpleDraweeView;

public class Alert {

    /**
     * Passes a null title and null button text, so the dialog gets the default OK label.
     */
    public static void showAlert(Activity activity, String message) {
        showAlert(activity, null, message, null);
    }

    /**
     * Passes a null button text, so the R.string.ok label is used.
     */
    public static void showAlert(Activity activity, String title, String message) {
        showAlert(activity, title, message, null);
    }

    /**
     * Unlike showOfferAlert, this only checks the image for null, so an empty image string still
     * selects the image layout; the image is set directly with setImageURI.
     */
    public static void showNotificationAlert(MainActivity activity, Notification notification) {
        final String message = notification.getMessage();
        final String image = notification.getImage();
        View view;
        if (image != null) {
            view = LayoutInflater.from(activity).inflate(R.layout.dialog_offer_with_image, null, false);
            SimpleDraweeView sdv_store_image = view.findViewById(R.id.sdv_store_image);
            sdv_store_image.setImageURI(image);
        } else {
            view = LayoutInflater.from(activity).inflate(R.layout.dialog_offer, null, false);
        }
        ImageView iv_close = view.findViewById(R.id.iv_close);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_message = view.findViewById(R.id.tv_message);
        tv_message.setText(message);
        // setCancelable(false) blocks back-press and outside-touch dismissal, so the close icon's
        // listener is the only way to close the dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        alertDialog.show();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * The title is set only when it passes Validation.isRequiredField. The button label falls back
     * to R.string.ok when btnText fails that check, and clicking the button only dismisses the
     * dialog.
     */
    public static void showAlert(Activity activity, String title, String message, String btnText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        if (Validation.isRequiredField(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(!Validation.isRequiredField(btnText) ? activity.getResources().getString(R.string.ok) : btnText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Two-button variant: the negative label falls back to R.string.cancel, and its handler is
     * empty, so either button just closes the dialog through AlertDialog's own dismiss-on-click.
     */
    public static void showAlert(Activity activity, String title, String message, String btnPositiveText, String btnNegativeText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        if (Validation.isRequiredField(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(!Validation.isRequiredField(btnPositiveText) ? activity.getResources().getString(R.string.ok) : btnPositiveText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(!Validation.isRequiredField(btnNegativeText) ? activity.getResources().getString(R.string.cancel) : btnNegativeText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog1, int which) {
            }
        });
        builder.show();
    }

    /**
     * Delegates with a null image URI, so the text-only layout is used.
     */
    public static void showOfferAlert(Activity activity, String title, String message) {
        showOfferAlert(activity, null, title, message);
    }

    /**
     * An image URI that fails Validation.isRequiredField selects the text-only layout; otherwise
     * the image is loaded through ImageUtil.loadImage and not through setImageURI.
     */
    public static void showOfferAlert(Activity activity, String imageUri, String title, String message) {
        View dialogView = null;
        if (Validation.isRequiredField(imageUri)) {
            dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_offer_with_image, null);
            SimpleDraweeView sdv_store_image = dialogView.findViewById(R.id.sdv_store_image);
            ImageUtil.loadImage(imageUri, sdv_store_image);
        } else {
            dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_offer, null);
        }
        ImageView iv_close = dialogView.findViewById(R.id.iv_close);
        TextView tv_title = dialogView.findViewById(R.id.tv_title);
        TextView tv_message = dialogView.findViewById(R.id.tv_message);
        tv_title.setText(title);
        tv_message.setText(message);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Asks the activity whether the app is in the background to choose between a system
     * notification and an in-app dialog for the offer.
     */
    public static void showBeaconAlert(final BaseActivity mActivity, final Offer offer) {

        // The description goes through getValidateString and is then parsed as HTML; the same
        // Spanned text is used in both branches.
        Spanned offerDescription = Html.fromHtml(Validation.getValidateString(offer.getOfferDescription()));

        // If the application is in background, post a notification.
        // Else show beacon alert on application
        if (mActivity.isAppIsInBackground(mActivity)) {

            // The request code and the notification id are the offer's own id, so two offers
            // never share a PendingIntent or replace each other's notification.
            int notificationId = (int) offer.getOfferId();

            // The intent carries the offer id under "offer_id", not the Offer object. NEW_TASK
            // together with CLEAR_TASK clears any existing task before MainActivity starts.
            Intent intent = new Intent(RalvaNia.getInstance().getApplicationContext(), MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setAction("MainActivity");
            intent.putExtra("offer_id", offer.getOfferId());

            // TaskStackBuilder places MainActivity's declared parent activities beneath it, so
            // Back from the opened screen follows that parent chain.
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(mActivity);
            stackBuilder.addParentStack(MainActivity.class);
            stackBuilder.addNextIntent(intent);
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent that has the
            // same request code.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);


            Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // setAutoCancel removes the notification once it is tapped, and the default
            // notification sound is played.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(mActivity)
                            .setSmallIcon(R.drawable.ic_stat_onesignal_default)
                            .setColor(mActivity.getResources().getColor(R.color.notification_background))
                            .setContentTitle(offer.getOfferTitle())
                            .setContentText(offerDescription)
                            .setAutoCancel(true)
                            .setSound(defaultSoundUri)
                            .setContentIntent(resultPendingIntent);

            NotificationManager mNotificationManager =
                    (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);

            // Builds the notification and issues it.
            mNotificationManager.notify(notificationId, mBuilder.build());
        } else {
            // Foreground branch: a non-cancelable dialog whose close icon dismisses it and whose
            // button dismisses it and then opens the offer's details.
            View dialogView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_beacon, null);
            ImageView iv_close = dialogView.findViewById(R.id.iv_close);
            TextView tv_message = dialogView.findViewById(R.id.tv_message);
            Button btn_see_offers = dialogView.findViewById(R.id.btn_see_offers);

            tv_message.setText(offerDescription);

            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setCancelable(false);
            builder.setView(dialogView);
            final AlertDialog alertDialog = builder.create();
            alertDialog.show();

            iv_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                }
            });

            btn_see_offers.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertDialog.dismiss();
                    // The dialog is dismissed first, then an OfferDetailsFragment for this offer
                    // is added through the activity's fragmentUtil.
                    mActivity.fragmentUtil.addFragmentIgnorIfCurrent(OfferDetailsFragment.getInstance(offer), true, true);
                }
            });
        }
    }
}
