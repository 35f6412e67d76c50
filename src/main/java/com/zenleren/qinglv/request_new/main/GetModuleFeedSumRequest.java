/*
 * Fetches a feed count for forum module 1 from the forum host. The count goes to the Handler as
 * message 1190, with the number as a String. A parse failure or a network failure posts 1191.
 */
package com.zenleren.qinglv.request_new.main;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.request_new.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class GetModuleFeedSumRequest extends BaseRequest {


	public GetModuleFeedSumRequest(Handler handler) {
		super(handler);
	}

	@Override
	public void sendRequest(String... params) {
		httpConnect();
	}

	@Override
	public void onHttpSuccess(int statusCode, String content) {

		try {
			JSONObject jsonObject = new JSONObject(content);
			// If obj is absent or not numeric, the count becomes 166. For example, a reply of {}
			// still posts 1190 with "166". Only a body that is not valid JSON reaches the catch.
			int sum = jsonObject.optInt("obj", 166);//出错就是166
			Message message = mHandler.obtainMessage();
			message.what = 1190;
			// The int is sent as text, so 42 arrives as "42".
			message.obj = sum + "";
			mHandler.sendMessage(message);
		}catch (JSONException e){
			mHandler.sendEmptyMessage(1191);
		}
	}

	@Override
	public boolean onHttpFail(int statusCode, String content, Throwable error) {
		mHandler.sendEmptyMessage(1191);
		return false;
	}

	@Override
	public String getPrefix() {
		return "http://forum.lovers.example/";
	}

	@Override
	public AbRequestParams getParams() {
		AbRequestParams params = new AbRequestParams();
		params.put("moduleId","1");
		return params;
	}

	@Override
	public String getAction() {
		return "getModuleFeedSum.open";
	}

}
