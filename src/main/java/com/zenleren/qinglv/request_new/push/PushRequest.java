/*
 * Builds push parameters in createPostPush, then sends them through sendRequest and httpConnect to
 * the push.open session action at Constant.HOST_URL. Accepted responses go to the handler through
 * hyRequestSend with the content. Rejected responses and HTTP failures use the handler-only
 * hyRequestSend.
 */
package com.zenleren.qinglv.request_new.push;

import android.os.Handler;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

public class PushRequest extends BaseRequest {

	public PushRequest(Handler handler) {
		super(handler);
	}

	private AbRequestParams data;

	public void createPostPush(String title, String alis, int action) {
		data = new AbRequestParams();
		// title.equals throws on a null title; only the empty string falls back to the default
		// text.
		data.put("alert", title.equals("") ? "亲爱的" : title);
		data.put("alis", alis);
		data.put("action", "" + action);
		sendRequest();
	}

	@Override
	public void sendRequest(String... args) {
		httpConnect();
	}

	@Override
	public void onHttpSuccess(int statusCode, String content) {
		if (isSucess(GsonUtil.fromGson(content))) {
			hyRequestSend(content, mHandler);
		} else {
			hyRequestSend(mHandler);
		}
	}

	@Override
	public boolean onHttpFail(int statusCode, String content, Throwable error) {
		hyRequestSend(mHandler);
		return false;
	}

	@Override
	public String getPrefix() {
		return Constant.HOST_URL;
	}

	@Override
	public AbRequestParams getParams() {
		return data;

	}

	@Override
	public String getAction() {
		return getSessionAction("push.open");
	}

}
