/*
 * Fetches the type-1 system messages for the current user that are newer than a stored start time.
 * They are posted as an ArrayList<NoticeItemBean> with message MSG_RSP_SUCESS. Each accepted reply
 * moves "sys_msg_list_last_time" to the current time, so the next call sends that later start
 * time. The key is separate from the one GetSysMsgCountReq reads, so this list does not move the
 * count's start time.
 */
package com.zenleren.qinglv.request_new.notice;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.bean.db.NoticeItemBean;
import com.zenleren.qinglv.helper.PrefUtil;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.util.TimesUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class GetSysMsgListReq extends BaseRequest {

	public static final int MSG_RSP_SUCESS = 141;

	public GetSysMsgListReq(Handler handler) {
		super(handler);
	}

	@Override
	public void sendRequest(String... params) {
		httpConnect(true);
	}

	@Override
	public void onHttpSuccess(int statusCode, String content) {
		if (isSucess(GsonUtil.fromGson(content))) {
			// The time recorded here is the client's clock when the reply arrives, in the format
			// formatCurTime produces. It is saved before the typed parse and the post.
			PrefUtil.getInstance().putPreferencesVal("sys_msg_list_last_time", TimesUtil.formatCurTime());
			ModelBean<ArrayList<NoticeItemBean>> mBean = GsonUtil.getGson().fromJson(content,
			        new TypeToken<ModelBean<ArrayList<NoticeItemBean>>>() {
					}.getType());
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_RSP_SUCESS;
			msg.obj = mBean.obj;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public boolean onHttpFail(int statusCode, String content, Throwable error) {
		// A failure leaves the stored start time unchanged and posts nothing.
		return false;
	}

	@Override
	public String getPrefix() {
		return Constant.HOST_URL;
	}

	@Override
	public AbRequestParams getParams() {

		AbRequestParams params = new AbRequestParams();
		// Before the first accepted reply the key is unset, so startTime is sent as an empty
		// string.
		params.put("startTime", PrefUtil.getInstance().getPreferencesVal("sys_msg_list_last_time", ""));
		params.put("type", "1");
		params.put("userId", LoveApplication.getInstance().getUserInfo().getId());
		return params;
	}

	@Override
	public String getAction() {
		return "querySystemMessageList.open";
	}

}
