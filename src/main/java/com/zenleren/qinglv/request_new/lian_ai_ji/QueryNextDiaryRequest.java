/*
 * Fetches a diary entry relative to a given one through "diaryNext.open", using the id, index and
 * type passed to sendRequest in that order. A response accepted by isSucess is posted as
 * MSG_RSP_SUCESS. That message carries the parsed DiaryInfo when "obj" is present and non-empty.
 * It also carries the index that was sent, in its data bundle.
 */
package com.zenleren.qinglv.request_new.lian_ai_ji;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.bean.laj.DiaryInfo;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryNextDiaryRequest extends BaseRequest {

	public static final int MSG_RSP_SUCESS = 175;
	private String id;
	private String index;
	private String type;

	public QueryNextDiaryRequest(Handler mHandler) {
		super(mHandler);
	}

	@Override
	public void sendRequest(String... orgs) {
		id = orgs[0];
		index = orgs[1];
		type = orgs[2];
		httpConnect(true);
	}

	@Override
	public AbRequestParams getParams() {
		AbRequestParams params = new AbRequestParams();
		params.put("id", id);
		params.put("index", index);
		params.put("type", type);
		return params;
	}

	@Override
	public String getAction() {
		return getSessionAction("diaryNext.open");
	}

	@Override
	public String getPrefix() {
		return Constant.HOST_URL;
	}

	@Override
	public void onHttpSuccess(int statusCode, String content) {
		try {
			if (isSucess(GsonUtil.fromGson(content))) {
				Message msg = mHandler.obtainMessage();
				msg.what = MSG_RSP_SUCESS;
				JSONObject job = new JSONObject(content);
				// Checking for "obj" first means a response without it still posts the message,
				// with msg.obj left null.
				if (job.has("obj")) {
					String obj = job.getString("obj");
					if (!TextUtils.isEmpty(obj)) {
						DiaryInfo mBean = GsonUtil.getGson().fromJson(obj, DiaryInfo.class);
						msg.obj = mBean;
					}
				}

				// The index from this request is echoed back under "index", so the handler can
				// relate the answer to the position it asked for.
				Bundle bund = new Bundle();
				bund.putString("index", index);
				msg.setData(bund);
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
