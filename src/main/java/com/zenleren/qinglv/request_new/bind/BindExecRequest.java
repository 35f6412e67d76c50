/*
 * Answers a bind application: the applicant's mbId and the doBind choice are sent exactly as
 * given. The result follows the hyRequestSend protocol, with 300 carrying the body and 520 empty.
 */
package com.zenleren.qinglv.request_new.bind;

import android.os.Handler;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.bean.BaseBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

/**  
 * 处理绑定申请
 *  
 */
public class BindExecRequest extends BaseRequest {

    public BindExecRequest(Handler mHandler) {
        super(mHandler);
    }

    /**
     * 申请绑定的mbId
     */
    String mbId;

    /**
     * 是否同意绑定
     */
    String doBind;

    @Override
    public void sendRequest(String... mStrings) {
        // Order matters: first mbId, then doBind. Both are forwarded as strings without checks,
        // and fewer than two arguments throws before any request.
        mbId = mStrings[0];
        doBind = mStrings[1];
        httpConnect();
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {

        BaseBean bean = (BaseBean) GsonUtil.fromGson(content);

        if (isSucess(bean)) {
            hyRequestSend(content, mHandler);
        } else {

            // A non-success status posts 520, the same code as a transport failure in onHttpFail.
            hyRequestSend(mHandler);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        mHandler.sendEmptyMessage(520);
        return false;
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        params.put("mbId", mbId);
        params.put("doBind", doBind);
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("bindExec.open");
    }
}
