/*
 * Keeps a static, lazily created list of OneSignalNotificationReceiver callbacks and notifies each
 * one when executeCallBacks runs. addCallBack skips a receiver that is already in the list (by
 * equals), and removeCallBack ignores one that is absent. OneSignalNotificationHandler calls
 * executeCallBacks on the UI thread when a notification arrives while the app is in the
 * foreground.
 */
package com.ralvania.interfaces;

import java.util.ArrayList;
import java.util.List;

public class OneSignalNotificationManager {

    public static List<OneSignalNotificationReceiver> oneSignalNotificationReceivers = null;

    /**
     * Creates the list on first use, so calls made before any registration see an empty list
     * instead of null.
     */
    private static void init() {
        if (oneSignalNotificationReceivers == null) {
            oneSignalNotificationReceivers = new ArrayList<>();
        }
    }

    public static void addCallBack(OneSignalNotificationReceiver oneSignalNotificationReceiver) {
        init();
        if (!oneSignalNotificationReceivers.contains(oneSignalNotificationReceiver)) {
            oneSignalNotificationReceivers.add(oneSignalNotificationReceiver);
        }
    }

    public static void removeCallBack(OneSignalNotificationReceiver oneSignalNotificationReceiver) {
        init();
        if (oneSignalNotificationReceivers.contains(oneSignalNotificationReceiver)) {
            oneSignalNotificationReceivers.remove(oneSignalNotificationReceiver);
        }
    }

    public static void executeCallBacks() {
        init();
        for (OneSignalNotificationReceiver oneSignalNotificationReceiver : oneSignalNotificationReceivers) {
            oneSignalNotificationReceiver.onNotificationReceived();
        }
    }
}
