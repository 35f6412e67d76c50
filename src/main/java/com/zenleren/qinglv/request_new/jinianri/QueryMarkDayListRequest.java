/*
 * Loads the logged-in member's anniversary list and posts it to the Handler as an ArrayList of
 * MarkDayDetailBean under MSG_RSP_SUCESS. No arguments are read. The member id and app session id
 * come from the application's user info when the params are built. A rejected body or an HTTP
 * failure posts nothing.
 */
package com.zenleren.qinglv.request_new.jinianri;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.bean.jinianri.MarkDayDetailBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 
 * @ClassName: QueryMarkDayListRequest
 * @Description: 查询用户纪念日列表
 */
public class QueryMarkDayListRequest extends BaseRequest {
	/**
	 * Same value, 171, as the success code of AddMarkDayRequest, so a shared handler cannot tell
	 * the two apart by what alone.
	 */
	public static final int MSG_RSP_SUCESS = 171;
	private String month;

	public QueryMarkDayListRequest(Handler handler) {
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
		params.put("appSessionId",LoveApplication.getInstance().getUserInfo().getAppSessionId());
		return params;
	}

	@Override
	public String getAction() {
		return getSessionAction("queryMemorialDayNewList.open");
	}

	@Override
	public String getPrefix() {
		return Constant.HOST_URL;
	}

	@Override
	public void onHttpSuccess(int statusCode, String content) {
		if (isSucess(GsonUtil.fromGson(content))) {
			// The TypeToken keeps the generic list type, so Gson builds MarkDayDetailBean items
			// rather than untyped maps.
			ModelBean<ArrayList<MarkDayDetailBean>> mb = GsonUtil.getGson() .fromJson(
					content,
					new TypeToken<ModelBean<ArrayList<MarkDayDetailBean>>>() {
					}.getType());
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_RSP_SUCESS;
			// If the JSON has no obj field, obj stays null and the handler receives null.
			msg.obj = mb.obj;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public boolean onHttpFail(int statusCode, String content, Throwable error) {
		return false;
	}

}
