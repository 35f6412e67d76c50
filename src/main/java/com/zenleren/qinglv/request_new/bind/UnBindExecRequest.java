/*
 * Unbinds a member. createPostUnBind builds the parameter set with memId and then sends it. The
 * result uses the hyRequestSend protocol, with 300 carrying the body and 520 empty.
 */
package com.zenleren.qinglv.request_new.bind;

import android.os.Handler;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.bean.BaseBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

/**  
 * 解绑请求
 *  
 */
public class UnBindExecRequest extends BaseRequest {

    public UnBindExecRequest(Handler mHandler) {
        super(mHandler);
    }

    /**
     * Built by createPostUnBind. If sendRequest is called first it stays null, and httpConnect
     * then substitutes a set carrying only version.
     */
    private AbRequestParams data;


    public void createPostUnBind(String memId) {
        data = new AbRequestParams();

        data.put("memId", memId);

        // No arguments are needed because the parameters are already held in data.
        sendRequest();
    }

    @Override
    public void sendRequest(String... mStrings) {
        httpConnect();
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {

        BaseBean bean = (BaseBean) GsonUtil.fromGson(content);

        if (isSucess(bean)) {
            hyRequestSend(content, mHandler);
        } else {

            // A non-success status posts 520, the same code onHttpFail sends for transport errors.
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
        return data;
    }

    @Override
    public String getAction() {
        return getSessionAction("unBindExec.open");
    }

}
