/*
 * Loads one page of diary entries from "diaryList.open", ten per page, filtered by a type.
 * sendRequest takes the page number as its first argument and the type as its second. A response
 * accepted by isSucess is parsed as a paged wrapper, and each entry gets initDate before the list
 * is posted as MSG_RSP_SUCESS. A rejected response or an HTTP failure posts MSG_RSP_FAIL.
 */
package com.zenleren.qinglv.request_new.lian_ai_ji;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.bean.RspWithPage;
import com.zenleren.qinglv.bean.laj.DiaryInfo;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class QueryDiaryListRequest extends BaseRequest {

	public static final int MSG_RSP_SUCESS = 171;
	public static final int MSG_RSP_FAIL = 172;
	private String currentPage;
	private String type;

	public QueryDiaryListRequest(Handler mHandler) {
		super(mHandler);
	}

	@Override
	public void sendRequest(String... orgs) {
		currentPage = orgs[0];
		type = orgs[1];
		httpConnect(true);
	}

	@Override
	public AbRequestParams getParams() {
		AbRequestParams params = new AbRequestParams();
		params.put("currentPage", currentPage);
		// The page size is fixed here, so callers choose only the page number.
		params.put("pageSize", "10");
		params.put("type", type);
		return params;
	}

	@Override
	public String getAction() {
		return getSessionAction("diaryList.open");
	}

	@Override
	public String getPrefix() {
		return Constant.HOST_URL;
	}

	@Override
	public void onHttpSuccess(int statusCode, String content) {
		if (isSucess(GsonUtil.fromGson(content))) {
			// The TypeToken keeps the nested generic types, so Gson builds DiaryInfo objects
			// inside the page's dataList rather than untyped maps.
			ModelBean<RspWithPage<DiaryInfo>> mBean = GsonUtil.getGson().fromJson(content, new TypeToken<ModelBean<RspWithPage<DiaryInfo>>>() {
			}.getType());

			ArrayList<DiaryInfo> dataList = (ArrayList<DiaryInfo>) mBean.obj.dataList;
			// A null or empty list skips initDate and is still posted as the success payload.
			if (dataList != null && dataList.size() > 0) {
				for (DiaryInfo data : dataList) {
					data.initDate();
				}
			}
			Message msg = mHandler.obtainMessage();
			msg.what = MSG_RSP_SUCESS;
			msg.obj = dataList;
			mHandler.sendMessage(msg);
		} else {
			mHandler.sendEmptyMessage(MSG_RSP_FAIL);
		}

	}

	@Override
	public boolean onHttpFail(int statusCode, String content, Throwable error) {
		mHandler.sendEmptyMessage(MSG_RSP_FAIL);
		return false;
	}

}
