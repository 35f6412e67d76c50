// Stand-in for TalkingData AppCpa analytics (com.tendcloud.appcpa), not served by any registry: records nothing.
package com.tendcloud.appcpa;

import android.content.Context;

public class TalkingDataAppCpa {
    public static void init(Context context, String appId, String channel) { }

    public static void onLogin(String accountId) { }
}
