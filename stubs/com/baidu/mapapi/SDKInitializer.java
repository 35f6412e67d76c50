// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by any registry: the app only initialises it; nothing to do here.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) { }
}
