/*
 * Reports whether a logged-in user exists by checking whether the application singleton holds user
 * info; the overload that takes a Context also opens the login screen when it does not.
 */
package com.zenleren.qinglv.rx_activity.main;

import android.content.Context;
import android.content.Intent;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.rx_activity.login.LoginActivity;

/**
 * A user counts as logged in exactly when LoveApplication.getInstance().getUserInfo() is non-null.
 */
public class LoginUtil {

    /**
     * 登陆操作
     */
    public static boolean isUserLogin(Context context) {
        boolean isLogin;
        // When no user info is held, LoginActivity is started before false is returned, so callers
        // only need to stop their own action.
        if (LoveApplication.getInstance().getUserInfo() == null) {
            isLogin = false;
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else {
            isLogin = true;

        }

        return isLogin;
    }
    /**
     * 登陆操作
     */
    public static boolean isUserLogin() {

        if (LoveApplication.getInstance().getUserInfo() == null) {
            return false;
        } else {
            return  true;

        }

    }
}
