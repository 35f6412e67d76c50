/*
 * Process-wide static fields for the IM side: an application context, the logged-in account and
 * the status-bar notification settings, each set and read through plain accessors. clear resets
 * only the account; the context and settings stay.
 */
package com.zenleren.qinglv;

import android.content.Context;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

/** What the IM side keeps for the app's run: its context, the logged-in account and the notification settings. */
public class UmCache {
    private static Context context;
    private static String account;
    private static StatusBarNotificationConfig notificationConfig;

    public static void clear() {
        account = null;
    }

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        // The application context is stored instead of the one passed, so an activity given here
        // is not held for the life of the process.
        UmCache.context = context.getApplicationContext();
    }

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        UmCache.account = account;
    }

    public static StatusBarNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    public static void setNotificationConfig(StatusBarNotificationConfig notificationConfig) {
        UmCache.notificationConfig = notificationConfig;
    }
}
