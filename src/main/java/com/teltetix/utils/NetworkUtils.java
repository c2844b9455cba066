/*
 * Asks ConnectivityManager for the active network and reports whether data can go out over
 * something other than Wi-Fi.
 */
package com.teltetix.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {
    /**
     * True when the active network is connected and is not Wi-Fi.
     */
    public static boolean hasAlternativeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network returns false, and so does a network that exists but is not connected.
        return info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI;
    }
}
