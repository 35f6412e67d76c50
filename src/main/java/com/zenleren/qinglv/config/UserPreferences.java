/*
 * Keeps the IM notification settings in a private SharedPreferences file whose name joins "Kit."
 * with the package name, so it is separate from the "Kit" file that Preferences uses. The status
 * bar config is stored as JSON through GsonUtil and read back into a new object, while the two
 * flags are plain booleans with defaults.
 */
package com.zenleren.qinglv.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.util.GsonUtil;

/** The user's IM notification settings, kept across starts; none until first set. */
public class UserPreferences {
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "status_bar_notification_config";
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_MSG_IGNORE = "msg_ignore";

    public static StatusBarNotificationConfig getStatusConfig() {
        // Null means the config was never saved, so the caller then needs its own default config.
        String json = getSharedPreferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        return json == null ? null : GsonUtil.fromGson(json, StatusBarNotificationConfig.class);
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        // The config is written as JSON, so a later read gives a new copy and not the same object.
        // Changing a setting therefore takes another save.
        getSharedPreferences().edit().putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, GsonUtil.getGson().toJson(config)).apply();
    }

    public static boolean getNotificationToggle() {
        // Notifications count as on until the user turns them off.
        return getSharedPreferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    public static void setNotificationToggle(boolean on) {
        getSharedPreferences().edit().putBoolean(KEY_NOTIFICATION_TOGGLE, on).apply();
    }

    public static boolean getMsgIgnore() {
        // Messages are not ignored unless this was set.
        return getSharedPreferences().getBoolean(KEY_MSG_IGNORE, false);
    }

    public static void setMsgIgnore(boolean ignore) {
        getSharedPreferences().edit().putBoolean(KEY_MSG_IGNORE, ignore).apply();
    }

    private static SharedPreferences getSharedPreferences() {
        return LoveApplication.getInstance().getSharedPreferences("Kit." + LoveApplication.getInstance().getPackageName(), Context.MODE_PRIVATE);
    }
}
