/*
 * Fetches the app's menu list from the main host. On an accepted reply it posts the
 * ArrayList<AppMenuInfo> to the Handler as message MSG_RSP_SUCESS. Rejected replies and network
 * failures post nothing.
 */
package com.zenleren.qinglv.request_new.main;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.bean.main.AppMenuInfo;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/***
 * 查询app菜单列表
 */
public class QueryAppMenusRequest extends BaseRequest {

	public static final int MSG_RSP_SUCESS = 191;

	public QueryAppMenusRequest(Handler handler) {
		super(handler);
	}

	@Override
	public void sendRequest(String... params) {
		httpConnect(true);
	}

	@Override
	public AbRequestParams getParams() {
		AbRequestParams params = new AbRequestParams();
		// Sends an empty parameter set, not a null one.
		return params;
	}

	@Override
	public String getAction() {
		return getSessionAction("queryAppMenuList.open");
	}

	@Override
	public String getPrefix() {
		return Constant.HOST_URL;
	}

	@Override
	public void onHttpSuccess(int statusCode, String content) {
		// The TypeToken keeps the generic element type. Without it, Gson would turn the list
		// entries into maps instead of AppMenuInfo objects.
		if (isSucess(GsonUtil.fromGson(content))) {
			ModelBean<ArrayList<AppMenuInfo>> mb = GsonUtil.getGson().fromJson(content,
			        new TypeToken<ModelBean<ArrayList<AppMenuInfo>>>() {
					}.getType());
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_RSP_SUCESS;
			msg.obj = mb.obj;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public boolean onHttpFail(int statusCode, String content, Throwable error) {
		// A failure sends no message, so the Handler simply never hears back.
		return false;
	}

}
