// Stand-in for ShareSDK's helper class com.mob.tools.utils.R (static helpers, not resources), not served by any registry.
package com.mob.tools.utils;

import android.content.Context;

import java.io.File;

public class R {
    /** The app's cache folder (or its sub-folder), made if missing, ending with "/". */
    public static String getCachePath(Context context, String sub) {
        File dir = context.getCacheDir();
        if (sub != null) {
            dir = new File(dir, sub);
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
