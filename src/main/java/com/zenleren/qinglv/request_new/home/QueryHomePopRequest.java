/*
 * Asks the server for home-screen pop-up entries and hands the parsed HomePopBean to the Handler
 * as code 1106, but only when its list is non-empty. No parameters are built and failures are
 * silent, so the caller hears nothing unless there is something to show.
 */
package com.zenleren.qinglv.request_new.home;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.bean.home.HomePopBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

/**
 * 获取弹窗
 * 
 * 
 */
public class QueryHomePopRequest extends BaseRequest {

	public QueryHomePopRequest(Handler handler) {
		super(handler);
	}

	@Override
	public void sendRequest(String... params) {
		httpConnect();
	}

	@Override
	public void onHttpSuccess(int statusCode, String content) {
		if (isSucess(GsonUtil.fromGson(content))) {
			HomePopBean bean = GsonUtil.fromGson(content, HomePopBean.class);
			assert bean != null;
			// A missing or empty list posts nothing, so the caller never receives an empty pop-up.
			if (bean.getObj() != null && bean.getObj().size() != 0) {
				Message msg = mHandler.obtainMessage();
				msg.obj = bean;
				msg.what = 1106;
				mHandler.sendMessage(msg);
			}

		}
	}

	@Override
	public boolean onHttpFail(int statusCode, String content, Throwable error) {
		return false;
	}

	@Override
	public String getPrefix() {
		return Constant.HOST_URL;
	}

	@Override
	public AbRequestParams getParams() {
		// The request carries no parameters of its own; the session action alone identifies it.
		return null;
	}

	@Override
	public String getAction() {
		return getSessionAction("queryHomePopList.open");
	}

}
