/*
 * Requests the weather for the user's city and hands the parsed WeatherInfo to the Handler as
 * message MSG_RSP_SUCESS. getParams takes the city from the current location when there is one,
 * and otherwise from the user profile. It strips "市" from the city and converts it to pinyin
 * before sending. Only a reply that isSucess accepts produces a message; failed or rejected
 * replies post nothing.
 */
package com.zenleren.qinglv.request_new.main;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.bean.main.WeatherInfo;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.util.Trans2PinYin;
import com.google.gson.reflect.TypeToken;

public class GetWeatherRequest extends BaseRequest {

	/**
	 * The value 191 is also used by QueryAppMenusRequest's MSG_RSP_SUCESS. A Handler serving both
	 * requests cannot tell them apart by what alone.
	 */
	public static final int MSG_RSP_SUCESS = 191;

	public GetWeatherRequest(Handler handler) {
		super(handler);
	}

	@Override
	public void sendRequest(String... params) {
		httpConnect(true);
	}

	@Override
	public AbRequestParams getParams() {
		AbRequestParams params = new AbRequestParams();
		String city;
		// The location's city is used only when the location exists and its city is non-empty.
		// Otherwise the profile city is used, which requires getUserInfo() to be non-null.
		if(LoveApplication.getInstance().mLocation!=null&&!TextUtils.isEmpty(LoveApplication.getInstance().mLocation.city)){
			city = LoveApplication.getInstance().mLocation.city;
		}else{
			city = LoveApplication.getInstance().getUserInfo().getCity();
		}
		if(!StringTools.isEmp(city)){
			// The city parameter is left out entirely when no city is known.
			params.put("city", Trans2PinYin.trans2PinYin(city.replace("市", "")));
		}
		return params;
	}

	@Override
	public String getAction() {
		return getSessionAction("getWeather.open");
	}

	@Override
	public String getPrefix() {
		return Constant.HOST_URL;
	}

	@Override
	public void onHttpSuccess(int statusCode, String content) {
		// The body is parsed twice. The first, generic parse is only for the success check. The
		// second uses a TypeToken so that obj is typed as WeatherInfo.
		if (isSucess(GsonUtil.fromGson(content))) {
			ModelBean<WeatherInfo> mb = GsonUtil.getGson().fromJson(content,
			        new TypeToken<ModelBean<WeatherInfo>>() {
					}.getType());
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_RSP_SUCESS;
			msg.obj = mb.obj;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public boolean onHttpFail(int statusCode, String content, Throwable error) {
		// Returns false and posts nothing, so the Handler never hears of a failed request.
		return false;
	}

}
