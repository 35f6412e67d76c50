// Stand-in for Alibaba feedback SDK (com.alibaba.sdk.android.feedback), not served by any registry: a plain feedback
// screen (FeedbackActivity) whose message goes to the backend's stand-in (aliFeedback.open) in place of Alibaba's service.
package com.alibaba.sdk.android.feedback.impl;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class FeedbackAPI {
    static Context context;
    static String appKey = "";
    static JSONObject appExtInfo;

    public static void init(Context context, String appKey) {
        FeedbackAPI.context = context.getApplicationContext();
        FeedbackAPI.appKey = appKey;
    }

    public static void setAppExtInfo(JSONObject info) {
        appExtInfo = info;
    }

    /** Opens the feedback screen (nothing before init). */
    public static void openFeedbackActivity() {
        if (context != null) {
            context.startActivity(new Intent(context, FeedbackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
