/*
 * Fetches one anniversary's details by id for the logged-in member and posts the parsed
 * MarkDayBean to the Handler under MSG_RSP_SUCESS. sendRequest stores the id that getParams reads,
 * so it must come first. A rejected body or an HTTP failure posts nothing.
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

/**
 * 
 * @ClassName: QueryMarkDayRequest
 * @Description: 查询纪念日详情
 */
public class QueryMarkDayRequest extends BaseRequest {
	public static final int MSG_RSP_SUCESS = 172;
	private String memorialDayId;

	public QueryMarkDayRequest(Handler handler) {
		super(handler);
	}

	@Override
	public void sendRequest(String... params) {
		// The first argument is the anniversary id, sent as memorialDayId.
		this.memorialDayId = params[0];
		httpConnect(true);
	}

	@Override
	public AbRequestParams getParams() {
		AbRequestParams params = new AbRequestParams();
		params.put("memberId", LoveApplication.getInstance().getUserInfo()
				.getId());
		params.put("memorialDayId", memorialDayId);
		return params;
	}

	@Override
	public String getAction() {
		return getSessionAction("queryMemorialDayDetail.open");
	}

	@Override
	public String getPrefix() {
		return Constant.HOST_URL;
	}

	@Override
	public void onHttpSuccess(int statusCode, String content) {
		if (isSucess(GsonUtil.fromGson(content))) {
			// This second parse builds obj as a MarkDayBean; the earlier fromGson call only feeds
			// the isSucess check.
			ModelBean<MarkDayBean> mb = GsonUtil.getGson().fromJson(content,
					new TypeToken<ModelBean<MarkDayBean>>() {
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
