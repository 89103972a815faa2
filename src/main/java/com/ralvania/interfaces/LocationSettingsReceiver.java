/*
 * Callback contract for location errors; LocationSettingsManager calls one method for each error
 * code.
 */
package com.ralvania.interfaces;

public interface LocationSettingsReceiver {

    void onPermissionDenied();

    void onGPSDisabled();

    void onPermissionDeniedForAlways();
}
