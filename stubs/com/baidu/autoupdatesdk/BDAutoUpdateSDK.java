// Stand-in for the Baidu auto update SDK (com.baidu.autoupdatesdk), not served by any registry: there is never an update.
// Every check answers "no update" on the main thread; download fails, install does nothing.
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAutoUpdateSDK {
    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void cpUpdateCheck(Context context, final CPCheckUpdateCallback callback) {
        post(new Runnable() {
            @Override
            public void run() { callback.onCheckUpdateCallback(null, null); }
        });
    }

    public static void uiUpdateAction(Context context, final UICheckUpdateCallback callback) {
        post(new Runnable() {
            @Override
            public void run() { callback.onCheckComplete(); }
        });
    }

    public static void cpUpdateDownload(Context context, AppUpdateInfo info, final CPUpdateDownloadCallback callback) {
        post(new Runnable() {
            @Override
            public void run() { callback.onFail(new IllegalStateException("no update"), "no update"); }
        });
    }

    public static void cpUpdateInstall(Context context, String apkPath) {
    }
}
