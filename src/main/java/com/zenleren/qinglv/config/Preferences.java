/*
 * Stores and reads strings in the app's private "Kit" SharedPreferences file. The account and
 * token methods are fixed-key wrappers over saveString and getString.
 */
package com.zenleren.qinglv.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenleren.qinglv.LoveApplication;

/** The IM account and token of the last login, and small named texts. */
public class Preferences {
    private static final String KEY_USER_ACCOUNT = "account";
    private static final String KEY_USER_TOKEN = "token";

    public static void saveUserAccount(String account) {
        saveString(KEY_USER_ACCOUNT, account);
    }

    public static String getUserAccount() {
        return getString(KEY_USER_ACCOUNT);
    }

    public static void saveUserToken(String token) {
        saveString(KEY_USER_TOKEN, token);
    }

    public static String getUserToken() {
        return getString(KEY_USER_TOKEN);
    }

    public static void saveString(String key, String value) {
        // apply writes to disk asynchronously. getString sees the new value at once, but the app
        // dying right after the call can lose it.
        getSharedPreferences().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // Returns null for a key that was never saved, so a caller must treat null as no stored
        // login.
        return getSharedPreferences().getString(key, null);
    }

    private static SharedPreferences getSharedPreferences() {
        return LoveApplication.getInstance().getSharedPreferences("Kit", Context.MODE_PRIVATE);
    }
}
