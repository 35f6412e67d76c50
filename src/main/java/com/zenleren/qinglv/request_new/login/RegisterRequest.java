/*
 * Registers a phone number and password with "register.open", sending an empty "email". On a
 * server-reported success it tries to parse the body's obj as TuijianRenBean and posts message 111
 * carrying it. Failures post no message and only record a reason through
 * BaseActivity.setFromWhere.
 */
package com.zenleren.qinglv.request_new.login;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.activity.BaseActivity;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.bean.login.TuijianRenBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

public class RegisterRequest extends BaseRequest {

    /**
     * ResetPwdRequest and UserInviteRequest also use 111 as their success code, so a Handler
     * shared between them cannot tell the three apart by what alone.
     */
    public static final int MSG_RSP_SUCESS = 111;

    private String mobile;
    private String password;

    public RegisterRequest(Handler handler) {
        super(handler);
    }

    @Override
    public void sendRequest(String... params) {
        mobile = params[0];
        password = params[1];
        httpConnect(true);
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        params.put("phone", mobile);
        params.put("pwd", password);
        params.put("email", "");
        return params;
    }

    @Override
    public String getAction() {
        return "register.open";
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        if (isSucess(GsonUtil.fromGson(content))) {
            ModelBean<TuijianRenBean> bean = null;
            try {
                // Parse errors are swallowed, which leaves bean and msg.obj null, so registration
                // is still reported as a success.
                bean = GsonUtil.getGson().fromJson(content, new TypeToken<ModelBean<TuijianRenBean>>() {
                }.getType());
            } catch (Exception e) {
            }
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_RSP_SUCESS;
            if (bean != null) {
                msg.obj = bean.obj;
            }
            mHandler.sendMessage(msg);
        } else {
            BaseActivity.setFromWhere("注册-失败", "Json错误");
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        // The recorded reason includes the HTTP status code; a 500 reply appends 500.
        BaseActivity.setFromWhere("注册-失败", "网络返回" + statusCode);
        return false;
    }
}
