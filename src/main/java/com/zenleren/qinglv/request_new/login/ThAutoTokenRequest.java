/*
 * Calls the "autoToken.open" action with an empty parameter set and reports through message codes.
 * A server-reported success posts 1180 with the body parsed into AutoLoginToken. A server-reported
 * failure or a transport failure posts 1181 with no object.
 */
package com.zenleren.qinglv.request_new.login;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.bean.login.AutoLoginToken;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

public class ThAutoTokenRequest extends BaseRequest {

    public ThAutoTokenRequest(Handler handler) {
        super(handler);
    }

    @Override
    public void sendRequest(String... params) {
        // Any params passed in are ignored.
        httpConnect();
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        if (isSucess(GsonUtil.fromGson(content))) {
            AutoLoginToken autoLoginToken = GsonUtil.fromGson(content, AutoLoginToken.class);
            Message message = mHandler.obtainMessage();
            message.what = 1180;
            message.obj = autoLoginToken;
            mHandler.sendMessage(message);
        } else {
            Message message = mHandler.obtainMessage();
            message.what = 1181;
            mHandler.sendMessage(message);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        Message message = mHandler.obtainMessage();
        message.what = 1181;
        mHandler.sendMessage(message);
        return false;
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public AbRequestParams getParams() {
        // Returns an empty set rather than null, so the request still goes out with a body that
        // has no entries.
        return new AbRequestParams();
    }

    @Override
    public String getAction() {
        return "autoToken.open";
    }
}
