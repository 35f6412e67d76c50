/*
 * Sends a bind application for the member value given as the first argument. It posts the raw body
 * with what 300 on success, and an empty 520 on a server-side or transport failure.
 */
package com.zenleren.qinglv.request_new.bind;

import android.os.Handler;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.bean.BaseBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

/**  
 * 申请绑定
 *  
 */
public class BindApplyRequest extends BaseRequest {

    public BindApplyRequest(Handler mHandler) {
        super(mHandler);
    }

    String bindMem;

    @Override
    public void sendRequest(String... mStrings) {

        // Only the first argument is read; it is sent unchanged as bindMem.
        bindMem = mStrings[0];
        httpConnect();
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();

        params.put("bindMem", bindMem);

        return params;
    }

    @Override
    public String getAction() {

        return getSessionAction("bindApply.open");
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {

        BaseBean bean = (BaseBean) GsonUtil.fromGson(content);

        if (isSucess(bean)) {
            hyRequestSend(content, mHandler);
        } else {

            // A non-success status also ends in 520, after the optional tip from isSucess.
            hyRequestSend(mHandler);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        // Uses the same empty 520 as a server-side failure, so the receiver handles both cases
        // alike.
        hyRequestSend(mHandler);
        return false;
    }

}
