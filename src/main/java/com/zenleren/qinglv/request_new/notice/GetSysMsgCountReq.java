/*
 * Asks for the number of type-1 system messages for the current user since a stored start time.
 * The Integer count is posted to the Handler as MSG_RSP_SUCESS. The start time is read from
 * "sys_msg_count_last_time", a key this class reads but never writes. Error toasts are turned off,
 * and failures post nothing.
 */
package com.zenleren.qinglv.request_new.notice;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.helper.PrefUtil;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

public class GetSysMsgCountReq extends BaseRequest {

	public static final int MSG_RSP_SUCESS = 131;

	public GetSysMsgCountReq(Handler handler) {
		super(handler);
		// Turns off the base class's error toast for this request. Together with the silent
		// onHttpFail, a failure shows nothing to either the user or the Handler.
		setShowErrorToast(false);
	}

	@Override
	public void sendRequest(String... params) {
		httpConnect(true);
	}

	@Override
	public void onHttpSuccess(int statusCode, String content) {
		if (isSucess(GsonUtil.fromGson(content))) {
			ModelBean<Integer> mBean = GsonUtil.getGson().fromJson(content,
			        new TypeToken<ModelBean<Integer>>() {
					}.getType());
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_RSP_SUCESS;
			msg.obj = mBean.obj;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public boolean onHttpFail(int statusCode, String content, Throwable error) {
		return false;
	}

	@Override
	public String getPrefix() {
		return Constant.HOST_URL;
	}

	@Override
	public AbRequestParams getParams() {

		AbRequestParams params = new AbRequestParams();
		// When the key has never been stored, startTime is sent as an empty string.
		params.put("startTime", PrefUtil.getInstance().getPreferencesVal("sys_msg_count_last_time", ""));
		params.put("type", "1");
		// Needs a non-null user from getUserInfo() at the time the parameters are built.
		params.put("userId", LoveApplication.getInstance().getUserInfo().getId());
		return params;
	}

	@Override
	public String getAction() {
		// This action is not wrapped by getSessionAction, unlike the actions in the weather and
		// menu requests.
		return "querySystemMessageCount.open";
	}

}
