/*
 * Keeps one static, app-wide list of LocationSettingsReceiver callbacks and sends a location error
 * code to each of them. Callers register with addCallBack and unregister with removeCallBack.
 * executeCallBacks turns the code into a call to one receiver method. Each of the three methods
 * first creates the list if it is still null, so no separate setup call is needed.
 */
package com.ralvania.interfaces;

import java.util.ArrayList;
import java.util.List;

public class LocationSettingsManager {

    /**
     * Error codes for executeCallBacks; each one selects a single receiver method.
     */
    public static final int LOCATION_PERMISSION_DENIED = 1001;
    public static final int LOCATION_PERMISSION_DENIED_FOR_ALWAYS = 1002;
    public static final int LOCATION_GPS_DISABLED = 1003;

    public static List<LocationSettingsReceiver> locationSettingsReceivers = null;

    private static void init() {
        if (locationSettingsReceivers == null) {
            locationSettingsReceivers = new ArrayList<>();
        }
    }

    public static void addCallBack(LocationSettingsReceiver locationSettingsReceiver) {
        init();
        // The contains check uses equals, so addCallBack never adds the same receiver twice.
        if (!locationSettingsReceivers.contains(locationSettingsReceiver)) {
            locationSettingsReceivers.add(locationSettingsReceiver);
        }
    }

    public static void removeCallBack(LocationSettingsReceiver locationSettingsReceiver) {
        init();
        if (locationSettingsReceivers.contains(locationSettingsReceiver)) {
            locationSettingsReceivers.remove(locationSettingsReceiver);
        }
    }

    public static void executeCallBacks(int errorType) {
        init();
        // Receivers are called in the order they were added, since the list is an ArrayList.
        for (LocationSettingsReceiver locationSettingsReceiver : locationSettingsReceivers) {
            switch (errorType) {
                case LOCATION_PERMISSION_DENIED: {
                    locationSettingsReceiver.onPermissionDenied();
                    break;
                }
                case LOCATION_PERMISSION_DENIED_FOR_ALWAYS: {
                    locationSettingsReceiver.onPermissionDeniedForAlways();
                    break;
                }
                case LOCATION_GPS_DISABLED: {
                    locationSettingsReceiver.onGPSDisabled();
                    break;
                }
                // Any other code matches no case, so the loop still runs but no receiver method is
                // called.
                default: {
                    break;
                }
            }
        }
    }
}
