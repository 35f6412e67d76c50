/*
 * Asks the server's queryCanVideo endpoint, with no parameters, whether video is blocked, and
 * relays the answer to the caller's Handler. sendRequest starts the connection, and the base class
 * then calls back onHttpSuccess or onHttpFail. Those callbacks post message 1004 carrying the
 * reason text, or the empty message 1005.
 */
package com.zenleren.qinglv.request_new.main;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.StringTools;

public class CanNotVideoRequest extends BaseRequest{


	public CanNotVideoRequest(Handler handler) {
		super(handler);
	}

	@Override
	public void sendRequest(String... params) {
		httpConnect();
	}

	@Override
	public void onHttpSuccess(int statusCode, String content) {
		JSONObject obj = JSON.parseObject(content);
		JSONObject data = obj.getJSONObject("obj");
		// Reads canNotVideo from the nested obj object. A reply without obj gives null here
		// instead of throwing, so it ends in the 1005 branch.
		String msg = data == null ? null : data.getString("canNotVideo");
		// Both a null and an empty reason are sent as 1005. Only a non-empty reason is sent as
		// 1004, with the reason as its obj.
		if(!StringTools.isEmp(msg)){
            Message mMessage = mHandler.obtainMessage();
            mMessage.obj = msg;
            mMessage.what = 1004;
            mHandler.sendMessage(mMessage);
		}else{
			mHandler.sendEmptyMessage(1005);
		}

	}

	@Override
	public boolean onHttpFail(int statusCode, String content, Throwable error) {
		// A network failure posts the same 1005 as an empty reason, so the Handler sees both cases
		// alike.
		mHandler.sendEmptyMessage(1005);
		return false;
	}

	@Override
	public String getPrefix() {
		return Constant.HOST_URL;
	}

	@Override
	public AbRequestParams getParams() {
		AbRequestParams params = null;
		return params;
	}

	@Override
	public String getAction() {
		return getSessionAction("/queryCanVideo.open");
	}
}
