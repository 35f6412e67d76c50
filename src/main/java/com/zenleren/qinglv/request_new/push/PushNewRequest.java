/*
 * Sends a push to the push.open session action at Constant.HOST_URL through the three-argument
 * sendRequest. That overload stores title, alias and action on the instance before calling
 * httpConnect(true). When isSucess accepts the response and a user is logged in, the awake flag is
 * updated for the SLEEP and NOSLEEP actions. The user info is then written back through
 * StoreLoginHelper. Every accepted response sends MSG_RSP_SUCESS to the handler.
 */
package com.zenleren.qinglv.request_new.push;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.model.JPushAction;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

public class PushNewRequest extends BaseRequest {
	public static final int MSG_RSP_SUCESS = 211;

	public PushNewRequest(Handler handler) {
		super(handler);
	}

	/**
	 * The varargs override is empty, so only the three-argument overload starts a request.
	 */
	@Override
	public void sendRequest(String... args) {
	}

	public void sendRequest(String title, String alis, int action) {
		this.title = title;
		this.alis = alis;
		this.action = action;
		httpConnect(true);
	}

	@Override
	public AbRequestParams getParams() {
		AbRequestParams params = new AbRequestParams();
		// A null or empty title falls back to the default alert text.
		params.put("alert", TextUtils.isEmpty(title) ? "亲爱的" : title);
		params.put("alis", alis);
		params.put("action", "" + action);
		return params;
	}

	@Override
	public String getAction() {
		return getSessionAction("push.open");
	}

	@Override
	public String getPrefix() {
		return Constant.HOST_URL;
	}

	@Override
	public void onHttpSuccess(int statusCode, String response) {
		if (isSucess(GsonUtil.fromGson(response))) {
			if (LoveApplication.getInstance().getUserInfo() != null) {
				// SLEEP sets awake to 0 and NOSLEEP to 1; other actions leave it unchanged, yet
				// the user info is still written.
				if (JPushAction.SLEEP.getValue() == action) {
					LoveApplication.getInstance().getUserInfo().setAwake(0);
				} else if (JPushAction.NOSLEEP.getValue() == action) {
					LoveApplication.getInstance().getUserInfo().setAwake(1);
				}
				StoreLoginHelper.writeuserinfo(LoveApplication.getInstance().getUserInfo());
			}
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_RSP_SUCESS;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Failures, like responses that isSucess rejects, send no message.
	 */
	@Override
	public boolean onHttpFail(int statusCode, String content, Throwable error) {
		return false;
	}

	/**
	 * Held on the instance because onHttpSuccess reads action again after the response.
	 */
	public String title;
	public String alis;
	public int action;

}
