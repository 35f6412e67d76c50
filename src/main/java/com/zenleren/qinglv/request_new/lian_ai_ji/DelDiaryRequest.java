/*
 * Deletes one diary entry by id through the "deleteDiary.open" action. sendRequest stores its
 * first argument as the id that getParams sends. A response accepted by isSucess posts
 * MSG_RSP_SUCESS with no payload to the handler.
 */
package com.zenleren.qinglv.request_new.lian_ai_ji;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

public class DelDiaryRequest extends BaseRequest {
	private String id;

	public static final int MSG_RSP_SUCESS = 181;
	public static final int MSG_RSP_FAIL = 172;

	public DelDiaryRequest(Handler mHandler) {
		super(mHandler);
	}

	@Override
	public void sendRequest(String... orgs) {
		id = orgs[0];
		httpConnect(true);
	}

	@Override
	public AbRequestParams getParams() {
		AbRequestParams params = new AbRequestParams();
		params.put("id", id);
		return params;
	}

	@Override
	public String getAction() {
		return getSessionAction("deleteDiary.open");
	}

	@Override
	public String getPrefix() {
		return Constant.HOST_URL;
	}

	@Override
	public void onHttpSuccess(int statusCode, String content) {

		// A response that isSucess rejects posts nothing, so the caller sees no message.
		if (isSucess(GsonUtil.fromGson(content))) {
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_RSP_SUCESS;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * An HTTP failure also posts no message, so the caller hears nothing when deletion fails.
	 */
	@Override
	public boolean onHttpFail(int statusCode, String content, Throwable error) {
		return false;
	}

}
