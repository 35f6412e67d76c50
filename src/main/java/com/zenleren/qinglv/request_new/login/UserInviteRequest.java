/*
 * Sends one phone number to the session-scoped "userInvite.open" action and posts message 111 only
 * on a server-reported success. Every other outcome, including a transport failure, posts nothing.
 */
package com.zenleren.qinglv.request_new.login;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

public class UserInviteRequest extends BaseRequest {

    public static final int MSG_RSP_SUCESS = 111;

    private String mobile;

    public UserInviteRequest(Handler handler) {
        super(handler);
    }

    @Override
    public void sendRequest(String... params) {
        // Only index 0 is read, and it goes out as "phone".
        mobile = params[0];
        httpConnect(true);
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        params.put("phone", mobile);
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("userInvite.open");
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
