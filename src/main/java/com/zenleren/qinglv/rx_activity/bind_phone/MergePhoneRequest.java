/*
 * Asks the whetherMerge.open action whether a phone number can be merged and acts on the text in
 * obj. "0" starts a GetIdentifyCodeRequest for the same phone, and "1" sends message 1194. Any
 * other value, a missing obj, an unsuccessful body or an HTTP failure sends 1195.
 */
package com.zenleren.qinglv.rx_activity.bind_phone;

import android.os.Handler;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.request_new.login.GetIdentifyCodeRequest;
import com.zenleren.qinglv.util.GsonUtil;

public class MergePhoneRequest extends BaseRequest {

    String phone;

    public MergePhoneRequest(Handler mHandler) {
        super(mHandler);
    }

    @Override
    public void sendRequest(String... params) {
        // The phone is kept for both getParams and the follow-up code request.
        phone = params[0];
        httpConnect();
    }

    @Override
    public void onHttpSuccess(final int statusCode, final String content) {
        if (isSucess(GsonUtil.fromGson(content))) {
            ModelBean model = GsonUtil.fromGson(content, ModelBean.class);
            if (model != null && model.obj != null) {
                // obj is compared through toString, so it is matched as text. The code request
                // reuses mHandler, so its replies reach the same Handler as this request's
                // messages.
                if (model.obj.toString().equals("0")) {
                    new GetIdentifyCodeRequest(mHandler).sendRequest(phone);
                } else if (model.obj.toString().equals("1")) {
                    mHandler.sendEmptyMessage(1194);
                } else {
                    mHandler.sendEmptyMessage(1195);
                }
            } else {
                mHandler.sendEmptyMessage(1195);
            }
        } else {
            mHandler.sendEmptyMessage(1195);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        mHandler.sendEmptyMessage(1195);
        return false;
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        params.put("phone", phone);
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("whetherMerge.open");
    }
}
