// Stand-in for Umeng community (com.umeng.comm), not served by any registry: the community login that CommunitySDK
// accepted is kept in the phone's preferences until logout.
package com.umeng.comm.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CommonUtils {
    private static Context appContext;

    private static SharedPreferences prefs(Context context) {
        appContext = context.getApplicationContext();
        return appContext.getSharedPreferences("umeng_comm_standin", Context.MODE_PRIVATE);
    }

    public static void login(Context context, String uid) {
        prefs(context).edit().putString("uid", uid).commit();
    }

    public static boolean isLogin(Context context) {
        return prefs(context).contains("uid");
    }

    public static void logout() {
        if (appContext != null) {
            prefs(appContext).edit().clear().commit();
        }
    }
}
