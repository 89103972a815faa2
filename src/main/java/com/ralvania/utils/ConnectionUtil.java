/*
 * Asks the ConnectivityManager obtained from the RalvaNia instance for the active network. Reports
 * true only when one exists and is connected.
 */
package com.ralvania.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralvania.RalvaNia;

/**
 * Network state checks.
 */
public class ConnectionUtil {

    /**
     * true when the active network is connected
     */
    public static boolean isInternetAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RalvaNia.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, networkInfo is null and the result is false.
        return networkInfo != null && networkInfo.isConnected();
    }
}
