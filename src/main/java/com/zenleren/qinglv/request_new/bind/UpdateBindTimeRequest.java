/*
 * Changes the bind time. createPostUpdateTime stores bindTime in a fresh parameter set and sends
 * it. The result goes to the handler through the hyRequestSend protocol, with 300 carrying the
 * body and 520 empty.
 */
package com.zenleren.qinglv.request_new.bind;

import android.os.Handler;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.bean.BaseBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

/**  
 * 修改绑定时间请求
 *  
 */
public class UpdateBindTimeRequest extends BaseRequest {

    public UpdateBindTimeRequest(Handler mHandler) {
        super(mHandler);
    }

    /**
     * Replaced on each createPostUpdateTime call. If sendRequest is called directly it is null,
     * and httpConnect sends only version.
     */
    private AbRequestParams data;

    public void createPostUpdateTime(String bindTime) {
        data = new AbRequestParams();

        /**
         * bindTime : 修改的绑定时间
         */
        data.put("bindTime", bindTime);

        // Must run after data is filled, because httpConnect reads the parameters through
        // getParams.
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

            // A server-side failure and a transport failure both arrive as an empty 520.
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

        return getSessionAction("updateBindTime.open");
    }


}
