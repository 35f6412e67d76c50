/*
 * Submits a couple's diary entry to the server's "submitDiaryOss.open" action and reports success
 * to the caller's Handler. The caller must call setDiaryInfo before sendRequest, because getParams
 * reads that entry when the request is built. sendRequest stores the image-change flag from its
 * first argument. A response accepted by isSucess posts MSG_RSP_SUCESS with no payload, and a
 * failure posts nothing.
 */
package com.zenleren.qinglv.request_new.lian_ai_ji;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.model.Couple_DiaryInfo;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

public class AddDiaryRequest extends BaseRequest {

	public AddDiaryRequest(Handler mHandler) {
		super(mHandler);
	}

	private Couple_DiaryInfo info;
	/**
	 * Taken from sendRequest's first argument; only the value "1" causes image paths to be sent.
	 */
	private String isChange;
	public static final int MSG_RSP_SUCESS = 171;

	@Override
	public void sendRequest(String... orgs) {
		isChange = orgs[0];
		httpConnect(true);
	}

	public void setDiaryInfo(Couple_DiaryInfo info) {
		this.info = info;
	}

	@Override
	public AbRequestParams getParams() {
		AbRequestParams params = new AbRequestParams();
		params.put("id", info.id);
		params.put("content", info.content);
		params.put("privacy", info.privacy + "");
		params.put("weather", info.weather);
		params.put("typeId", "1");
		params.put("subjectId", info.subjectId);
		params.put("address", info.address);
		params.put("isChangeImage", isChange);
		// Joins every image path with a trailing comma, so ["a.jpg","b.jpg"] becomes
		// "a.jpg,b.jpg,". A null or empty list gives "".
		StringBuilder sb = new StringBuilder();
		if (info != null) {
			if (info.imageList != null && info.imageList.size() != 0) {
				for (String s : info.imageList) {
					sb.append(s + ",");
				}
			}
		}
		// ossPaths is added only when the flag equals "1" exactly; any other value leaves the
		// image paths out of the request.
		if (isChange.equals("1"))
			params.put("ossPaths", sb.toString());
		return params;
	}

	@Override
	public String getAction() {
		return getSessionAction("submitDiaryOss.open");
	}

	@Override
	public String getPrefix() {
		return Constant.HOST_URL;
	}

	@Override
	public void onHttpSuccess(int statusCode, String content) {

		if (isSucess(GsonUtil.fromGson(content))) {
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_RSP_SUCESS;
			mHandler.sendMessage(msg);
		}
	}

	@Override
	public boolean onHttpFail(int statusCode, String content, Throwable error) {
		return false;
	}

}
