/*
 * Asks the system connectivity service, reached through the application instance, whether a
 * default network exists and is connected; a missing service or no active network counts as
 * offline.
 */
package com.zenleren.qinglv.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenleren.qinglv.LoveApplication;

/** Whether the phone has a connected network. */
public class NetworkUtil {
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) LoveApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
