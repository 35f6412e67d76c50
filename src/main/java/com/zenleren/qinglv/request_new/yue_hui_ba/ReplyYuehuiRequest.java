/*
 * Sends a reply to a date, made of a reply code and a message text, to userDateReply.open for the
 * current user. sendRequest stores userDateId, replyCode and content, in that order, before
 * calling httpConnect(true). getParams sends them with the user's id, matching the four fields the
 * class comment lists. onHttpSuccess posts MSG_RSP_SUCESS to the Handler when isSucess accepts the
 * reply.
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
 * memberId	会员Id
 * userDateId	约会Id
 * replyCode	回复对方代码
 * content	留言内容
 */
public class ReplyYuehuiRequest extends BaseRequest {
    public ReplyYuehuiRequest(Handler lisenter) {
        super(lisenter);
    }

    public static final int MSG_RSP_SUCESS = 177;
    private String userDateId;
    private String replyCode;
    private String content;
    @Override
    public void sendRequest(String... params) {
        userDateId = params[0];
        replyCode = params[1];
        content = params[2];
        httpConnect(true);
    }



    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        params.put("memberId", LoveApplication.getInstance().getUserInfo().getId());
        params.put("userDateId",userDateId);
        params.put("replyCode",replyCode);
        params.put("content",content);
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("userDateReply.open");
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        // No obj is attached and a rejected reply posts nothing, so the Handler only learns of
        // success.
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
