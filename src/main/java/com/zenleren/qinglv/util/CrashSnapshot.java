package com.zenleren.qinglv.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * The text of one crash log file for CrashSaver. Its first line is "count: N", which CrashSaver
 * reads back to count how often the same stack occurred.
 */
class CrashSnapshot {
    static String snapshot(Context context, boolean isUncaught, String timestamp, String stackInfo, int count) {
        String version = "";
        try {
            // If the lookup fails, the app line is left empty and the log is still written.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName + " (" + pi.versionCode + ")";
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Keep "count: " and the number as the first line. CrashSaver parses exactly this to count
        // repeats.
        return "count: " + count + "\n"
                + "time: " + timestamp + "\n"
                + "uncaught: " + isUncaught + "\n"
                + "app: " + version + "\n"
                + "device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (API " + Build.VERSION.SDK_INT + ")\n"
                + "\n" + stackInfo + "\n";
    }
}
