/*
 * Sends a new home image name for the member and posts the server's obj to the Handler as code
 * 1176, or code 1177 on an HTTP failure. sendRequest stores the name that getParams reads, so it
 * must run first.
 */
package com.zenleren.qinglv.request_new.home;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

public class UpLoadHomeImgRequest extends BaseRequest {

	private String homeImg;

	public UpLoadHomeImgRequest(Handler handler) {
		super(handler);
	}

	public void sendRequest(String... params) {
		// Only the first argument is used, as the homeImg value.
		homeImg = params[0];
		httpConnect(true);
	}

	public void onHttpSuccess(int statusCode, String content) {
		if (isSucess(GsonUtil.fromGson(content))) {
			ModelBean baseBean = GsonUtil.fromGson(content,
					ModelBean.class);
			Message msg = mHandler.obtainMessage();
			assert baseBean != null;
			// A success whose obj is null posts nothing, so the caller then receives neither 1176
			// nor 1177.
			if (baseBean.obj != null) {
				msg.obj = baseBean.obj;
				msg.what = 1176;
				mHandler.sendMessage(msg);
			}
		}
	}

	public boolean onHttpFail(int statusCode, String content, Throwable error) {
		mHandler.sendEmptyMessage(1177);
		return false;
	}

	public String getPrefix() {
		return Constant.HOST_URL;
	}

	public AbRequestParams getParams() {
		AbRequestParams params = new AbRequestParams();
		params.put("homeImg", homeImg);
		return params;
	}

	public String getAction() {
		return getSessionAction("updateMemberHomeImg.open");
	}
}
