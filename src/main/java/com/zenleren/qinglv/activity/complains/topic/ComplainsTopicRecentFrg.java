/*
 * Hot-topics fragment reused for recent topics: only lodingUrl changes, and it is set before the
 * parent's initUi runs.
 */
package com.zenleren.qinglv.activity.complains.topic;

import android.view.View;

public class ComplainsTopicRecentFrg extends ComplainsTopicHotFrg {
    @Override
    public void initUi(View view) {
        lodingUrl = "queryTopicNewFeed.open";
        super.initUi(view);
    }
}
