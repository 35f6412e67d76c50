// Stand-in for Umeng community (com.umeng.comm), not served by any registry: the share service; a share opens nothing.
package com.umeng.comm.core.sdkmanager;

import android.app.Activity;

import com.umeng.comm.core.beans.ShareContent;

public class ShareSDKManager {
    private static final ShareSDKManager INSTANCE = new ShareSDKManager();
    private final Sharer sharer = new Sharer();

    public static class Sharer {
        public void share(Activity activity, ShareContent content) {
        }
    }

    public static ShareSDKManager getInstance() {
        return INSTANCE;
    }

    public Sharer getCurrentSDK() {
        return sharer;
    }
}
