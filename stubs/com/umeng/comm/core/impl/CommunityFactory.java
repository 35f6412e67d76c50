// Stand-in for Umeng community (com.umeng.comm), not served by any registry: hands out the one CommunitySDK.
package com.umeng.comm.core.impl;

import android.content.Context;

import com.umeng.comm.core.CommunitySDK;

public class CommunityFactory {
    private static final CommunitySDK SDK = new CommunitySDK();

    public static CommunitySDK getCommSDK(Context context) {
        return SDK;
    }
}
