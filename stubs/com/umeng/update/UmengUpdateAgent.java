// Stand-in for Umeng update (com.umeng.update), not served by any registry: the check always finds no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    /** No update is ever available, so nothing is shown. */
    public static void update(Context context) {
    }
}
