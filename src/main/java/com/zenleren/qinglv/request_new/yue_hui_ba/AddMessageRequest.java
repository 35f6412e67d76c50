/*
 * Posts a message text against the date named by userDateId to the submitUserDateMessage.open
 * action. sendRequest stores its two arguments in fields and then calls httpConnect(true).
 * getParams builds the form from those fields plus the id returned by getBindMemId() on the
 * application's user info. onHttpSuccess posts MSG_RSP_SUCESS to the Handler when isSucess accepts
 * the parsed reply.
 */
package com.zenleren.qinglv.request_new.yue_hui_ba;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

public class AddMessageRequest extends BaseRequest{
    public static final int MSG_RSP_SUCESS = 181;
    public AddMessageRequest(Handler lisenter) {
        super(lisenter);
    }

    private String userDateId;
    private String content;
    /**
     * Expects at least two arguments, userDateId then content; fewer throws
     * ArrayIndexOutOfBoundsException before any request starts.
     */
    public void sendRequest(String...strings) {
        userDateId = strings[0];
        content =strings[1];
        httpConnect(true);
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        params.put("memberId", LoveApplication.getInstance().getUserInfo().getBindMemId());
        params.put("userDateId",userDateId);
        params.put("content",content);
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("submitUserDateMessage.open");
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        // A reply that isSucess rejects posts nothing, and no obj is attached, so the Handler only
        // ever learns of success.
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
