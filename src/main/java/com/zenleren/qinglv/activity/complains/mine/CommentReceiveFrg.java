/*
 * Lists the comments the user received by reusing the sent-comments fragment with a different
 * request address.
 */
package com.zenleren.qinglv.activity.complains.mine;

import android.view.View;

/**
 * <p>
 * 收到评论
 */
public class CommentReceiveFrg extends CommentSendFrg {

	@Override
	public void initUi(View view) {
		super.initUi(view);
		lodingUrl = "receiveFeedCommentList.open";
	}
}
