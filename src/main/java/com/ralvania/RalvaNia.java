package com.ralvania;

import android.app.Application;

import com.ralvania.activities.MainActivity;
import com.ralvania.database.LocalPreference;
import com.ralvania.database.RalvaNiaDatabaseHolder;
import com.ralvania.notifications.OneSignalNotificationHandler;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.onesignal.OneSignal;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * Application class: starts Fresco, the database and OneSignal, and keeps the live MainActivity.
 */
public class RalvaNia extends Application {

    /**
     * Set in onCreate before anything else runs, so getInstance returns null only before the
     * Application has been created.
     */
    private static RalvaNia instance;

    /**
     * The MainActivity that is alive now, or null; push messages show their dialog on it.
     */
    public MainActivity mainActivity = null;

    /**
     * Returns the same object as getAppInstance.
     */
    public static RalvaNia getInstance() {
        return instance;
    }

    public static RalvaNia getAppInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        Fresco.initialize(this);
        // DBFlow must be initialized before the OneSignal ids callback, because that callback
        // saves a LocalPreference row.
        FlowManager.init(new FlowConfig.Builder(this).addDatabaseHolder(RalvaNiaDatabaseHolder.class).build());

        // The handler shows its own dialog in the foreground, so OneSignal shows nothing there.
        OneSignalNotificationHandler notificationHandler = new OneSignalNotificationHandler(this);
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.None)
                .setNotificationOpenedHandler(notificationHandler)
                .setNotificationReceivedHandler(notificationHandler)
                .init();
        // Runs once OneSignal has its ids, and stores the user id as it is passed in.
        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
            @Override
            public void idsAvailable(String userId, String registrationId) {
                LocalPreference.saveLocalPreferences(LocalPreference.ONE_SIGNAL_USER_ID, userId);
            }
        });
    }
}
