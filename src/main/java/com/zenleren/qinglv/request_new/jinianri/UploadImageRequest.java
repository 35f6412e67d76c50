/*
 * Sets a background image for a record. The caller chooses the server action, the image name and
 * the record id, and the server's string obj is posted to the Handler as MSG_RSP_SUCESS.
 * sendRequest must run first, since getParams and getAction read its fields. A rejected body or an
 * HTTP failure posts nothing.
 */
package com.zenleren.qinglv.request_new.jinianri;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

public class UploadImageRequest extends BaseRequest {

	public static final int MSG_RSP_SUCESS = 300;
	private String imgName;
	private String bizId;
	private String action;

	public UploadImageRequest(Handler handler) {
		super(handler);
	}

	@Override
	public void sendRequest(String... params) {
		// The argument order is action name, image name, record id; the action goes to
		// getSessionAction unchanged.
		this.action = params[0];
		this.imgName = params[1];
		this.bizId = params[2];
		httpConnect(true);
	}

	@Override
	public AbRequestParams getParams() {
		AbRequestParams params = new AbRequestParams();
		// The image name is sent under backGroundImg whichever action was chosen.
		params.put("backGroundImg", imgName);
		params.put("bizId", bizId);
		return params;
	}

	@Override
	public String getAction() {
		return getSessionAction(action);
	}

	@Override
	public String getPrefix() {
		return Constant.HOST_URL;
	}

	@Override
	public void onHttpSuccess(int statusCode, String content) {
		if (isSucess(GsonUtil.fromGson(content))) {
			// ModelBean<String> makes Gson read obj as a String, which is posted as is.
			ModelBean<String> mBean = GsonUtil.getGson().fromJson(content,
					new TypeToken<ModelBean<String>>() {
					}.getType());
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_RSP_SUCESS;
			msg.obj = mBean.obj;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public boolean onHttpFail(int statusCode, String content, Throwable error) {
		return false;
	}

}
