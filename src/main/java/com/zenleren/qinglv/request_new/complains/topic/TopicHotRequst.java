/*
 * Loads a page of the hot topic feed by reusing the recent-topic request, which supplies the
 * parameters, the success message and failure code 1113. Only the argument order and the action
 * change.
 */
package com.zenleren.qinglv.request_new.complains.topic;

import android.os.Handler;

/**
 * 热门聊天首页数据
 * 
 */
public class TopicHotRequst extends TopicRecentRequst {

	public TopicHotRequst(Handler handler, int successCode) {
		super(handler, successCode);
	}

	@Override
	public void sendRequest(String... params) {
		// Only page, size and end id are read; no loading path is needed because getAction below
		// names the action itself.
		this.currentPage = params[0];
		this.pageSize = params[1];
		this.endId = params[2];
		httpConnect(true);
	}

	@Override
	public String getAction() {
		return getSessionAction("selectHotFeed.open");
	}

	@Override
	public void onSuccess(int statusCode, String content) {
		super.onSuccess(statusCode, content);
	}

}
