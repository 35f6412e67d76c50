/*
 * Shows the user's collected feeds by reusing the hot-topic list fragment, setting its request
 * address before the parent's setup runs.
 */
package com.zenleren.qinglv.activity.complains.mine;

import android.view.View;

import com.zenleren.qinglv.activity.complains.topic.ComplainsTopicHotFrg;

/**
 * <p>
 * 我收藏的
 */
public class ComlistUserFollowFrg extends ComplainsTopicHotFrg {

	@Override
	public void initUi(View view) {
		lodingUrl = "userCollectFeedList.open";
		super.initUi(view);
	}

}
