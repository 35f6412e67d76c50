package com.zenleren.qinglv.util;

/** The app's log, written through android.util.Log; a null message is logged as "null". */
public class Log {
    public static void d(String tag, String msg) {
        // android.util.Log throws on a null message, hence String.valueOf.
        android.util.Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, String.valueOf(msg));
    }
}
