/*
 * Fetches the details of one date, named by userDateId, from queryUserDateDetail.open for the
 * current user. sendRequest stores the id and calls httpConnect(true). getParams pairs that id
 * with the user's id, matching the two fields the class comment lists. onHttpSuccess deserializes
 * the reply as a ModelBean holding a single YuehuiDetailBean and posts that object as msg.obj
 * under MSG_RSP_SUCESS.
 */
package com.zenleren.qinglv.request_new.yue_hui_ba;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.bean.yhb.YuehuiDetailBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

/**
 * "memberId": "",
 "userDateId": ""
 */
public class QueryYueHuiDetailRequest extends BaseRequest{
    public QueryYueHuiDetailRequest(Handler lisenter) {
        super(lisenter);
    }
    public static final int MSG_RSP_SUCESS = 171;
    private String userDateId;

    @Override
    public void sendRequest(String... params) {
        // Only params[0] is read; an empty call throws ArrayIndexOutOfBoundsException.
        userDateId = params[0];
        httpConnect(true);
    }



    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        params.put("memberId", LoveApplication.getInstance().getUserInfo().getId());
        params.put("userDateId",userDateId);
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("queryUserDateDetail.open");
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        if (isSucess(GsonUtil.fromGson(content))) {
            // Unlike the list requests, obj here is one YuehuiDetailBean. The Handler must cast
            // msg.obj to that type, not to a list.
            ModelBean<YuehuiDetailBean> mb = GsonUtil.getGson().fromJson(content, new TypeToken<ModelBean<YuehuiDetailBean>>(){}.getType());
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_RSP_SUCESS;
            msg.obj = mb.obj;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        return false;
    }
}
