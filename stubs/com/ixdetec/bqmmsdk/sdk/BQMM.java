// Stand-in for the BQMM emoji SDK (com.ixdetec.bqmmsdk), not served by any registry: the app only initialises it; the config is kept.
package com.ixdetec.bqmmsdk.sdk;

import android.content.Context;

public class BQMM {
    private static final BQMM INSTANCE = new BQMM();
    private String appId;
    private String appSecret;

    public static BQMM getInstance() { return INSTANCE; }

    public void initConfig(Context context, String appId, String appSecret) {
        this.appId = appId;
        this.appSecret = appSecret;
    }
}
