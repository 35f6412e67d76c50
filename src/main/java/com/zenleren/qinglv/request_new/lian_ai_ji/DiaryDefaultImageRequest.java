/*
 * Fetches the default diary image settings from "diaryDefaultImage.open" and hands them to the
 * caller's handler. sendRequest ignores its arguments, and the only parameter is the session id of
 * the current user held by LoveApplication. When the response passes isSucess, its "obj" field is
 * parsed into DiaryDefaultInfo and posted as MSG_RSP_SUCESS.
 */
package com.zenleren.qinglv.request_new.lian_ai_ji;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.bean.laj.DiaryDefaultInfo;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryDefaultImageRequest extends BaseRequest {

	public static final int MSG_RSP_SUCESS = 182;
	public static final int MSG_RSP_FAIL = 173;

	public DiaryDefaultImageRequest(Handler mHandler) {
		super(mHandler);
	}

	@Override
	public void sendRequest(String... orgs) {
		httpConnect(true);
	}

	@Override
	public AbRequestParams getParams() {
		AbRequestParams params = new AbRequestParams();
		params.put("appSessionId", LoveApplication.getInstance().getUserInfo().getAppSessionId());
		return params;
	}

	@Override
	public String getAction() {
		return getSessionAction("diaryDefaultImage.open");
	}

	@Override
	public String getPrefix() {
		return Constant.HOST_URL;
	}

	@Override
	public void onHttpSuccess(int statusCode, String content) {
		try {
			if (isSucess(GsonUtil.fromGson(content))) {
			JSONObject jobj = new JSONObject(content);
			// getString throws JSONException when "obj" is absent. Control then goes to the catch
			// below, and no message is posted at all.
			String str = jobj.getString("obj");
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_RSP_SUCESS;
			// An empty "obj" still posts MSG_RSP_SUCESS, but msg.obj stays null, so the handler
			// must check for null.
			if (!TextUtils.isEmpty(str)) {
				DiaryDefaultInfo mBean = GsonUtil.getGson().fromJson(str, DiaryDefaultInfo.class);
				msg.obj = mBean;
			}
			mHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onHttpFail(int statusCode, String content, Throwable error) {
		return false;
	}

}
