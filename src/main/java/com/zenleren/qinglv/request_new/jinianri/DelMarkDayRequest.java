/*
 * Deletes one anniversary by id for the logged-in member and posts MSG_RSP_SUCESS when the server
 * confirms it. The id comes from the first sendRequest argument and is read by getParams, so
 * sendRequest must run first. A rejected body or an HTTP failure posts nothing.
 */
package com.zenleren.qinglv.request_new.jinianri;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

/**
 * 
 * @ClassName: DelMarkDayRequest
 * @Description: 删除纪念日
 */
public class DelMarkDayRequest extends BaseRequest {
	public static final int MSG_RSP_SUCESS = 176;
	private String id;

	public DelMarkDayRequest(Handler handler) {
		super(handler);
	}

	@Override
	public void sendRequest(String... params) {
		this.id = params[0];
		httpConnect(true);
	}

	@Override
	public AbRequestParams getParams() {
		AbRequestParams params = new AbRequestParams();
		// The member id is read from the application's user info when the params are built, not
		// when sendRequest is called.
		params.put("memberId", LoveApplication.getInstance().getUserInfo()
				.getId());
		params.put("id", id);
		return params;
	}

	@Override
	public String getAction() {
		return getSessionAction("deleteMemorialDay.open");
	}

	@Override
	public String getPrefix() {
		return Constant.HOST_URL;
	}

	@Override
	public void onHttpSuccess(int statusCode, String content) {
		if (isSucess(GsonUtil.fromGson(content))) {
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_RSP_SUCESS;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public boolean onHttpFail(int statusCode, String content, Throwable error) {
		return false;
	}

}
