// Stand-in for Zhuge analytics (com.zhuge.analysis), not served by any registry: records nothing.
package com.zhuge.analysis.stat;

import android.content.Context;

import org.json.JSONObject;

public class ZhugeSDK {
    private static final ZhugeSDK INSTANCE = new ZhugeSDK();

    public static ZhugeSDK getInstance() { return INSTANCE; }

    public void init(Context context) { }

    public void flush(Context context) { }

    public void identify(Context context, String userId, JSONObject properties) { }

    public void track(Context context, String eventName, JSONObject properties) { }
}
