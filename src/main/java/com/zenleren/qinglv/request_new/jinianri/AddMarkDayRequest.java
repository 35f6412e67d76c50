/*
 * Submits an anniversary record for the logged-in member and posts MSG_RSP_SUCESS to the Handler
 * when the server accepts it. sendRequest takes seven positional strings that getParams turns into
 * form fields. It also adds the member id from the application's user info. On an HTTP failure
 * nothing is posted; a screen label and message go to BaseActivity instead.
 */
package com.zenleren.qinglv.request_new.jinianri;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.activity.BaseActivity;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

/**
 * 
 * @ClassName: AddMarkDayRequest
 * @Description: 添加纪念日
 */
public class AddMarkDayRequest extends BaseRequest {
	/**
	 * Same value, 171, as the success code of QueryMarkDayListRequest, so a handler serving both
	 * must know which request it sent.
	 */
	public static final int MSG_RSP_SUCESS = 171;
	private String memorialDayTypeId, content, markDay, remindType,
			remindCycleDays, remindDay, id;

	public AddMarkDayRequest(Handler handler) {
		super(handler);
	}

	@Override
	public void sendRequest(String... params) {
		// The order is type id, content, day, remind type, cycle days, remind day and id. Fewer
		// than seven arguments throws ArrayIndexOutOfBoundsException.
		this.memorialDayTypeId = params[0];
		this.content = params[1];
		this.markDay = params[2];
		this.remindType = params[3];
		this.remindCycleDays = params[4];
		this.remindDay = params[5];
		this.id = params[6];
		httpConnect(true);
	}

	@Override
	public AbRequestParams getParams() {
		AbRequestParams params = new AbRequestParams();
		params.put("id", id);
		params.put("memberId", LoveApplication.getInstance().getUserInfo()
				.getId());
		params.put("memorialDayTypeId", memorialDayTypeId);
		params.put("content", content);
		params.put("markDay", markDay);
		params.put("remindType", remindType);
		// An empty or null cycle count or remind day is left out rather than sent blank; e.g.
		// remindDay "" sends no remindDay field.
		if (!TextUtils.isEmpty(remindCycleDays))
			params.put("remindCycleDays", remindCycleDays);
		if (!TextUtils.isEmpty(remindDay))
			params.put("remindDay", remindDay);
		return params;
	}

	@Override
	public String getAction() {
		return getSessionAction("submitMemorialDay.open");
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
		// Hands BaseActivity a screen label and failure text in place of a Handler message.
		BaseActivity.setFromWhere("纪念日-添加","添加失败");
		return false;
	}

}
