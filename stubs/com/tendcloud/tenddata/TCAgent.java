// Stand-in for TalkingData analytics (com.tendcloud.tenddata), not served by any registry: records nothing.
package com.tendcloud.tenddata;

import android.content.Context;

public class TCAgent {
    public static void onResume(Context context) { }

    public static void onPause(Context context) { }
}
