// Stand-in for AndBase (com.ab), not served by any registry: app information from the PackageManager.
package com.ab.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AbAppUtil {
    /** The installed package's info; an empty PackageInfo (versionName "") if the package manager has none. */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            PackageInfo info = new PackageInfo();
            info.packageName = context.getPackageName();
            info.versionName = "";
            return info;
        }
    }
}
