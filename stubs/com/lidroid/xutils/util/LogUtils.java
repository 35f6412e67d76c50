// Stand-in for xUtils (com.lidroid.xutils), not served by any registry: log lines tagged with the calling class.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    private LogUtils() {}

    private static String tag() {
        StackTraceElement[] st = new Throwable().getStackTrace();
        String cls = st.length > 2 ? st[2].getClassName() : "xUtils";
        return cls.substring(cls.lastIndexOf('.') + 1);
    }

    public static void i(String content) { Log.i(tag(), content); }
}
