/*
 * Loads one page of the current user's dates from queryUserDateList.open and reports either the
 * page or a failure to the Handler. sendRequest stores the page number before calling
 * httpConnect(true). getParams sends that page number with the user's id, empty startDay and
 * endDay, and a page size of 10. onHttpSuccess posts the parsed ArrayList of YuehuiListBean under
 * MSG_RSP_SUCESS. A rejected reply and onHttpFail both post MSG_RSP_FAIL.
 */
package com.zenleren.qinglv.request_new.yue_hui_ba;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.bean.yhb.YuehuiListBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class QueryYueHuiListRequest extends BaseRequest {
    public QueryYueHuiListRequest(Handler lisenter) {
        super(lisenter);
    }

    public static final int MSG_RSP_SUCESS = 171;
    /**
     * The failure code is derived from the success code: with 171 for success, failure is 172.
     */
    public static final int MSG_RSP_FAIL = MSG_RSP_SUCESS + 1;
    private String currentPage;


    @Override
    public void sendRequest(String... params) {
        currentPage = params[0];
        httpConnect(true);
    }



    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        params.put("memberId", LoveApplication.getInstance().getUserInfo().getId());
        // Empty strings are sent for the day range, so both keys are still present in the form.
        params.put("startDay","");
        params.put("endDay","");
        params.put("currentPage",currentPage);
        params.put("pageSize","10");
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("queryUserDateList.open");
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        if (isSucess(GsonUtil.fromGson(content))) {
            ModelBean<ArrayList<YuehuiListBean>> mb = GsonUtil.getGson().fromJson(content, new TypeToken<ModelBean<ArrayList<YuehuiListBean>>>(){}.getType());
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_RSP_SUCESS;
            msg.obj = mb.obj;
            mHandler.sendMessage(msg);
        } else {
            // An empty message carries no obj, so the Handler gets no detail about why the request
            // failed.
            mHandler.sendEmptyMessage(MSG_RSP_FAIL);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        // A transport failure is reported with the same code as a rejected reply, so the Handler
        // handles both cases through one path.
        mHandler.sendEmptyMessage(MSG_RSP_FAIL);
        return false;
    }

}
