/*
 * Callback that OneSignalNotificationManager runs when a push notification reaches the app in the
 * foreground.
 */
package com.ralvania.interfaces;

public interface OneSignalNotificationReceiver {

    void onNotificationReceived();
}
