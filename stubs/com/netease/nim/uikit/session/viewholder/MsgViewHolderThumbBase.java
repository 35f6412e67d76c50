// Stand-in for NetEase IM UI kit (com.netease.nim.uikit), not served by any registry: chat row showing an image thumbnail.
package com.netease.nim.uikit.session.viewholder;

import android.content.res.Resources;

public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {
    /** Largest edge of a thumbnail in pixels: 40% of the screen's shorter side. */
    public static int getImageMaxEdge() {
        android.util.DisplayMetrics m = Resources.getSystem().getDisplayMetrics();
        return (int) (0.4 * Math.min(m.widthPixels, m.heightPixels));
    }
}
