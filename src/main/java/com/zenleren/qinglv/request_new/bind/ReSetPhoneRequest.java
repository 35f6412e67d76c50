/*
 * Submits a phone-number change with the new number, verification code and password supplied by
 * the caller. The old number is read from the logged-in user. The handler receives 1178 on success
 * and 1179 on any failure.
 */
package com.zenleren.qinglv.request_new.bind;

import android.os.Handler;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.bean.BaseBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

/**  
 * 修改手机请求-提交
 *  
 */
public class ReSetPhoneRequest extends BaseRequest {

    public ReSetPhoneRequest(Handler mHandler) {
        super(mHandler);
    }

    /**
     * 新的手机号
     */
    String newPhone;

    /**
     * 验证码
     */
    String code;

    /**
     * 密码
     */
    String password;

    @Override
    public void sendRequest(String... mStrings) {

        // Arguments come in the order new phone, code, password; the values are stored for
        // getParams, which runs inside httpConnect.
        newPhone = mStrings[0];
        code = mStrings[1];
        password = mStrings[2];

        httpConnect();
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        BaseBean bean = (BaseBean) GsonUtil.fromGson(content);

        if (isSucess(bean)) {
            mHandler.sendEmptyMessage(1178);
        } else {

            // 1179 is used both here and in onHttpFail, so the receiver cannot tell a rejected
            // change from a transport error.
            mHandler.sendEmptyMessage(1179);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        mHandler.sendEmptyMessage(1179);
        return false;
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        // Needs stored user info: getParams runs before the try block in httpConnect, so a null
        // user would surface as an exception to the caller.
        params.put("oldPhone", LoveApplication.getInstance().getUserInfo().getPhone());
        params.put("newPhone", newPhone);
        params.put("code", code);
        params.put("password", password);

        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("resetPhoneApply.open");
    }

}
