package com.app.ahlan.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatus {

    /**
     * True when the active network (Wi-Fi, mobile or any other) is connected. No active network,
     * or no connectivity service, counts as offline.
     */
    public static boolean getConnectivityStatusBoolean(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Same answer as getConnectivityStatusBoolean; screens check it before sending a request.
     */
    public static boolean isConnectingToInternet(Context context) {
        return getConnectivityStatusBoolean(context);
    }
}
