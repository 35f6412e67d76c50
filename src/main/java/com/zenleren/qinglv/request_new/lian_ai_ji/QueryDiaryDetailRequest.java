/*
 * Loads the detail of one diary entry from the "diary.open" action, using an id and a day passed
 * to sendRequest in that order. A response accepted by isSucess has its "obj" field parsed into
 * DiaryInfo and posted to the handler as MSG_RSP_SUCESS. Parsed data, a JSON error and an HTTP
 * failure each also record a source tag through BaseActivity.setFromWhere.
 */
package com.zenleren.qinglv.request_new.lian_ai_ji;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.activity.BaseActivity;
import com.zenleren.qinglv.bean.laj.DiaryInfo;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryDiaryDetailRequest extends BaseRequest {

	public static final int MSG_RSP_SUCESS = 181;
	public static final int MSG_RSP_FAIL = 172;
	private String id;
	private String day;

	public QueryDiaryDetailRequest(Handler mHandler) {
		super(mHandler);
	}

	@Override
	public void sendRequest(String... orgs) {
		id = orgs[0];
		day = orgs[1];
		httpConnect(true);
	}

	@Override
	public AbRequestParams getParams() {
		AbRequestParams params = new AbRequestParams();
		params.put("id", id);
		params.put("day", day);
		return params;
	}

	@Override
	public String getAction() {
		return getSessionAction("diary.open");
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
			// A missing "obj" throws JSONException here, so the handler gets no message and only
			// the failure tag is recorded.
			String str = jobj.getString("obj");
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_RSP_SUCESS;
			// The success tag is recorded only when there is data to parse. An empty "obj" still
			// posts MSG_RSP_SUCESS, with a null payload.
			if (!TextUtils.isEmpty(str)) {
				BaseActivity.setFromWhere("恋爱记-创建成功", "接口返回");
				DiaryInfo mBean = GsonUtil.getGson().fromJson(str, DiaryInfo.class);
				msg.obj = mBean;
			}
			mHandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			BaseActivity.setFromWhere("恋爱记-创建失败", "JSON错误");
			e.printStackTrace();
		}
	}

	@Override
	public boolean onHttpFail(int statusCode, String content, Throwable error) {
		// Records the failure tag but posts nothing to the handler.
		BaseActivity.setFromWhere("恋爱记-创建失败", "接口返回");
		return false;
	}

}
