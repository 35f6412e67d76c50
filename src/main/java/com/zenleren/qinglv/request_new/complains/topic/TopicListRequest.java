/*
 * Fetches one page of topics for module "1" and reports the raw JSON to the caller's Handler. The
 * message code comes from the type argument, so a refresh and a load-more can be told apart.
 * sendRequest must run first, since getParams and onHttpSuccess read the fields it sets.
 */
package com.zenleren.qinglv.request_new.complains.topic;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

/**
 * 板块的首页数据请求
 * 
 */
public class TopicListRequest extends BaseRequest {

	public final static int MSG_RF_SUCESS = 1102;
	public final static int MSG_MORE_SUCESS = 1103;
	public final static int MSG_FAIL = 1104;

	public TopicListRequest(Handler handler) {
		super(handler);
	}

	String pageSize;
	String currentPage;
	/**
	 * Fixed module id sent with every page; nothing here changes it.
	 */
	String moduleId = "1";
	String type;

	@Override
	public void sendRequest(String... params) {
		// Argument order is size, then page, then type, unlike the recent-topic request, which
		// takes page before size.
		this.pageSize = params[0];
		this.currentPage = params[1];
		this.type = params[2];
		httpConnect(true);
	}

	@Override
	public void onHttpSuccess(int statusCode, String content) {
		if (isSucess(GsonUtil.fromGson(content))) {
			Message msg = mHandler.obtainMessage();
			// Only the exact string "rf" gives MSG_RF_SUCESS; any other value, e.g. "more", gives
			// MSG_MORE_SUCESS. type must not be null here. When isSucess rejects the body, nothing
			// is posted.
			if (this.type.equals("rf")) {
				msg.what = MSG_RF_SUCESS;
			} else {
				msg.what = MSG_MORE_SUCESS;
			}	
			msg.obj = content;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public boolean onHttpFail(int statusCode, String content,
			Throwable error) {
		// A failure is posted too, so that the caller ends its loading.
		mHandler.sendEmptyMessage(MSG_FAIL);
		return false;
	}

	@Override
	public String getPrefix() {
		return "http://forum.app.example/";
	}

	@Override
	public AbRequestParams getParams() {
		AbRequestParams params = new AbRequestParams();
		params.put("currentPage", currentPage);
		params.put("moduleId", moduleId);
		params.put("pageSize", pageSize);
		return params;
	}

	@Override
	public String getAction() {
		return getSessionAction("queryTopic.open");
	}

}
