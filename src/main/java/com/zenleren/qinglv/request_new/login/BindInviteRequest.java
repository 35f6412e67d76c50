/*
 * Sends a phone number and a doBind flag to the session-scoped "bindInvite.open" action and
 * reports the outcome to the caller's Handler. sendRequest stores both values in fields.
 * httpConnect then builds the body through getParams. onHttpSuccess turns the server's verdict
 * into message 141 or 142.
 */
package com.zenleren.qinglv.request_new.login;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

public class BindInviteRequest extends BaseRequest {

    public static final int MSG_RSP_SUCESS = 141;
    public static final int MSG_RSP_FAILED = 142;

    private String mobile;
    private String doBind;

    public BindInviteRequest(Handler handler) {
        super(handler);
    }

    @Override
    public void sendRequest(String... params) {
        // params must hold at least two entries: index 0 goes out as "bindMem" and index 1 as
        // "doBind". Fewer entries throw ArrayIndexOutOfBoundsException.
        mobile = params[0];
        doBind = params[1];
        httpConnect(true);
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        params.put("bindMem", mobile);
        params.put("doBind", doBind);
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("bindInvite.open");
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
        } else {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_RSP_FAILED;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        return false;
    }
}
