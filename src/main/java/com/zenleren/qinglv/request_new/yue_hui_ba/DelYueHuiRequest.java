/*
 * Deletes a date by id through the deleteUserDate.open action, sending that id together with the
 * current user's id. sendRequest stores the id before httpConnect(true), and getParams reads it.
 * onHttpSuccess posts MSG_RSP_SUCESS to the Handler when isSucess accepts the parsed reply; other
 * outcomes post nothing.
 */
package com.zenleren.qinglv.request_new.yue_hui_ba;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

/**
 * "id": "",
 "memberId": ""，
 */
public class DelYueHuiRequest extends BaseRequest{
    public DelYueHuiRequest(Handler lisenter) {
        super(lisenter);
    }

    public static final int MSG_RSP_SUCESS = 177;

    private String id;

    @Override
    public void sendRequest(String... params) {
        // Only the first argument is used; an empty call throws ArrayIndexOutOfBoundsException.
        id = params[0];
        httpConnect(true);
    }



    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        // memberId and id are the two fields listed in the class comment above.
        params.put("memberId", LoveApplication.getInstance().getUserInfo().getId());
        params.put("id",id);
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("deleteUserDate.open");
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
