/*
 * Loads the logged-in member's anniversary reminders and posts them to the Handler as an ArrayList
 * of MarkDayBean under MSG_RSP_SUCESS (181). No arguments are read; the member id, taken from the
 * application's user info, is the only parameter. A rejected body or an HTTP failure posts nothing
 * to the caller.
 */
package com.zenleren.qinglv.request_new.jinianri;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.bean.jinianri.MarkDayBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 
 * @ClassName: QueryMarkRemindListRequest
 * @Description: 查询用户纪念日提醒列表
 */
public class QueryMarkRemindListRequest extends BaseRequest {
	public static final int MSG_RSP_SUCESS = 181;

	public QueryMarkRemindListRequest(Handler handler) {
		super(handler);
	}

	@Override
	public void sendRequest(String... params) {
		httpConnect(true);
	}

	@Override
	public AbRequestParams getParams() {
		AbRequestParams params = new AbRequestParams();
		params.put("memberId", LoveApplication.getInstance().getUserInfo()
				.getId());
		return params;
	}

	@Override
	public String getAction() {
		return getSessionAction("queryMemorialDayRemindList.open");
	}

	@Override
	public String getPrefix() {
		return Constant.HOST_URL;
	}

	@Override
	public void onHttpSuccess(int statusCode, String content) {
		if (isSucess(GsonUtil.fromGson(content))) {
			// Items here parse as MarkDayBean, the same type the detail request uses, not the
			// MarkDayDetailBean of the anniversary list.
			ModelBean<ArrayList<MarkDayBean>> mb = GsonUtil.getGson() .fromJson(
					content,
					new TypeToken<ModelBean<ArrayList<MarkDayBean>>>() {
					}.getType());
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_RSP_SUCESS;
			msg.obj = mb.obj;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public boolean onHttpFail(int statusCode, String content, Throwable error) {
		return false;
	}

}
