// Stand-in for NetEase IM UI kit (com.netease.nim.uikit), not served by any registry: file paths under the app's external files folder (set by NimUIKit.init).
package com.netease.nim.uikit.common.util.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class StorageUtil {
    private static String root;

    public static void init(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) dir = context.getFilesDir();
        root = dir.getAbsolutePath() + "/nim/";
    }

    public static boolean isExternalStorageExist() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The path of fileName in type's folder (under external storage's "nim" before NimUIKit.init). */
    public static String getWritePath(String fileName, StorageType type) {
        String r = root != null ? root : Environment.getExternalStorageDirectory() + "/nim/";
        return r + type.getStoragePath() + fileName;
    }
}
