// Stand-in for AndBase (com.ab), not served by any registry: logging to android.util.Log.
package com.ab.util;

import android.util.Log;

public class AbLogUtil {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
