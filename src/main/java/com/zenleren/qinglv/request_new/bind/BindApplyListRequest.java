/*
 * Fetches the list of bind applications with no parameters beyond the version that httpConnect
 * adds. It reports through the 300/520 protocol: the raw body on success, or an empty 520 on a
 * server or transport failure.
 */
package com.zenleren.qinglv.request_new.bind;

import android.os.Handler;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.bean.BaseBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

/**  
 * 绑定申请列表
 *  
 */
public class BindApplyListRequest extends BaseRequest {

    public BindApplyListRequest(Handler mHandler) {
        super(mHandler);
    }

    @Override
    public void sendRequest(String... mStrings) {
        httpConnect();
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();

        return params;
    }

    @Override
    public String getAction() {

        // With a session this becomes, for example, bindApplyList.open?appSessionId=abc, and
        // httpConnect appends it to Constant.HOST_URL.
        return getSessionAction("bindApplyList.open");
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

            hyRequestSend(mHandler);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        // Posts 520 directly, the same what value that hyRequestSend(Handler) would send.
        mHandler.sendEmptyMessage(520);
        return false;
    }

}
