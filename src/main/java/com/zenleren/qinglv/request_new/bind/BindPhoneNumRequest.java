/*
 * Sends the phone number to Constant.BIND_PHONE, with the session id appended, and reports the
 * result to the screen's Handler as one of two message codes.
 */
package com.zenleren.qinglv.request_new.bind;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

import org.json.JSONObject;

/**
 * 绑定手机号: binds params[0] as the user's phone. Posts BIND_PHONE_SUCCESS with the reply's obj as
 * text (a JSON object when a member has already invited this phone), or BIND_PHONE_FAIL.
 */
public class BindPhoneNumRequest extends BaseRequest {

    private String phone;

    public BindPhoneNumRequest(Handler mHandler) {
        super(mHandler);
    }

    @Override
    public void sendRequest(String... params) {
        // params[0] must be present. It is kept in a field because httpConnect later calls
        // getParams, which takes no arguments.
        phone = params[0];
        httpConnect();
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        params.put("phone", phone);
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction(Constant.BIND_PHONE);
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        // The reply is judged by isSucess before obj is read.
        if (isSucess(GsonUtil.fromGson(content))) {
            Message msg = mHandler.obtainMessage(Constant.BIND_PHONE_SUCCESS);
            try {
                // If obj is a JSON object, optString returns its text; if obj is missing, it
                // returns an empty string. Unparsable content also falls back to an empty string.
                msg.obj = new JSONObject(content).optString("obj");
            } catch (Exception e) {
                msg.obj = "";
            }
            mHandler.sendMessage(msg);
        } else {
            mHandler.sendEmptyMessage(Constant.BIND_PHONE_FAIL);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        // A transport failure posts the same code as a rejected bind, so the screen handles both
        // the same way.
        mHandler.sendEmptyMessage(Constant.BIND_PHONE_FAIL);
        return false;
    }
}
