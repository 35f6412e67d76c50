// Stand-in for Umeng share/sign-in (com.umeng.socialize), not served by any registry: no QQ/WeChat/Weibo
// client is reached. getPlatformInfo reports cancel, unless a test has set an identity with
// setTestIdentity (or the start command's system property qinglv.signin, "uid,name"): then it answers that identity with the keys the app reads (uid, openid, name,
// gender, iconurl). deleteOauth completes at once (nothing is stored).
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    private static Map<String, String> testIdentity;

    /** For tests only: the identity every platform answers from now on; null goes back to cancel. */
    public static void setTestIdentity(String uid, String name, String gender, String iconUrl) {
        if (uid == null) {
            testIdentity = null;
            return;
        }
        Map<String, String> m = new HashMap<String, String>();
        m.put("uid", uid);
        m.put("openid", uid);
        m.put("name", name);
        m.put("gender", gender);
        m.put("iconurl", iconUrl);
        testIdentity = m;
    }

    public static void init(Context context, String appKey) {
    }

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        String signin = System.getProperty("qinglv.signin", "");
        if (testIdentity == null && !signin.isEmpty()) setTestIdentity(signin.split(",")[0], signin.replaceAll("^[^,]*,?", ""), "1", "");
        final Map<String, String> identity = testIdentity;
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (identity != null) {
                    listener.onComplete(platform, 2, new HashMap<String, String>(identity));
                } else {
                    listener.onCancel(platform, 2);
                }
            }
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(platform, 1, new HashMap<String, String>());
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
