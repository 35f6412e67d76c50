/*
 * Asks the "yzmJMGet.open" action for a code for a phone number, sending the number encrypted with
 * HYDES.encrypt2. On a server-reported success it parses the body as a list of strings and posts
 * message 15 carrying the first entry. Every other outcome posts nothing.
 */
package com.zenleren.qinglv.request_new.login;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.HYDES;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GetIdentifyCodeRequest extends BaseRequest {

    public static final int MSG_RSP_SUCESS = 15;

    private String mobile;

    public GetIdentifyCodeRequest(Handler handler) {
        super(handler);
    }

    @Override
    public void sendRequest(String... params) {
        // Only index 0 is read, and the value is kept until getParams encrypts it.
        mobile = params[0];
        httpConnect(true);
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        try {
            params.put("phone", HYDES.getInstance().encrypt2(mobile));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public String getAction() {
        return "yzmJMGet.open";
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        if (isSucess(GsonUtil.fromGson(content))) {
            ModelBean<List<String>> mbean = GsonUtil.getGson().fromJson(content, new TypeToken<ModelBean<List<String>>>() {
            }.getType());
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_RSP_SUCESS;
            // An absent, null or empty list leaves msg.obj null, so the handler must allow for a
            // message with no code; an obj of ["a","b"] yields "a".
            if (mbean != null && mbean.obj != null && mbean.obj.size() > 0) {
                msg.obj = mbean.obj.get(0);
            }
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        return false;
    }
}
