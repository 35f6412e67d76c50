// Stand-in for Alibaba feedback SDK (com.alibaba.sdk.android.feedback), not served by any registry: the feedback service is unavailable.
package com.alibaba.sdk.android.feedback.impl;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class FeedbackAPI {
    public static void init(Context context, String appKey) { }

    public static void setAppExtInfo(JSONObject info) { }

    /** Opens nothing: the feedback service is not available here. */
    public static void openFeedbackActivity() {
        Log.w("FeedbackAPI", "feedback service unavailable (stand-in)");
    }
}
