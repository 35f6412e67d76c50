/*
 * Fetches a page of a topic feed for module "1" and the stored user id, and posts the raw JSON to
 * the Handler under the code the caller chose. The action path arrives at send time, so this class
 * serves any feed that takes these parameters. sendRequest must run before getParams and getAction
 * read its fields. Subclasses can fix the action and inherit the rest.
 */
package com.zenleren.qinglv.request_new.complains.topic;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.util.SharePreUtils;

/**
 * 最近聊天首页数据
 * 
 */
public class TopicRecentRequst extends BaseRequest {

	/**
	 * Message code for a successful page, supplied by whoever builds the request.
	 */
	int successCode;
	String lodingUrl;

	public TopicRecentRequst(Handler handler, int successCode) {
		super(handler);
		this.successCode = successCode;
	}

	String currentPage;
	String pageSize;
	String endId;
	String moduleId = "1";

	@Override
	public void sendRequest(String... params) {
		currentPage = params[0];
		pageSize = params[1];
		endId = params[2];
		// The fourth argument is the action name that getAction hands to getSessionAction.
		lodingUrl = params[3];
		httpConnect(true);
	}

	@Override
	public void onHttpSuccess(int statusCode, String content) {
		if (isSucess(GsonUtil.fromGson(content))) {
			Message msg = new Message();
			msg.obj = content;
			msg.what = successCode;
			mHandler.sendMessage(msg);
		} else {
			// A rejected body and a transport failure both post the empty code 1113, so the
			// handler cannot tell them apart.
			mHandler.sendEmptyMessage(1113);
		}
	}

	@Override
	public boolean onHttpFail(int statusCode, String content, Throwable error) {
		mHandler.sendEmptyMessage(1113);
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
		params.put("endId", endId);
		// Appending "" turns the stored int id into a string, e.g. 42 becomes "42".
		params.put("userId", SharePreUtils.getAutoLoginInt("id") + "");
		return params;
	}

	@Override
	public String getAction() {
		return getSessionAction(lodingUrl);

	}

}
