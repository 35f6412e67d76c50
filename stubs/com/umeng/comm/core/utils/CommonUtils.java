// Stand-in for Umeng community (com.umeng.comm), not served by any registry: nobody is ever logged in to the community.
package com.umeng.comm.core.utils;

import android.content.Context;

public class CommonUtils {
    public static boolean isLogin(Context context) {
        return false;
    }

    public static void logout() {
    }
}
