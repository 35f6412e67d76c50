/*
 * Fetches the session-scoped "getNeteaseIm.open" action with no parameters. Any non-empty body is
 * posted raw as message 1002 without checking the server's success flag. An empty body or a
 * transport failure posts 1003.
 */
package com.zenleren.qinglv.request_new.login;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.StringTools;

public class NeteaseLoginRequest extends BaseRequest {

    public NeteaseLoginRequest(Handler handler) {
        super(handler);
    }

    @Override
    public void sendRequest(String... params) {
        httpConnect();
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        if (!StringTools.isEmp(content)) {
            Message message = mHandler.obtainMessage();
            message.what = 1002;
            message.obj = content;
            mHandler.sendMessage(message);
        } else {
            mHandler.sendEmptyMessage(1003);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        mHandler.sendEmptyMessage(1003);
        return false;
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public AbRequestParams getParams() {
        // Returns null rather than an empty set, because this call sends no parameters.
        return null;
    }

    @Override
    public String getAction() {
        return getSessionAction("/getNeteaseIm.open");
    }
}
