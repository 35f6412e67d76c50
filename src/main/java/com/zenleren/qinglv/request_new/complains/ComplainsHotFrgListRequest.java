/*
 * A request class whose only working part is the success callback. A status 200 response that
 * passes isSucess is forwarded to the handler as the raw JSON string under MSG_RSP_SUCESS.
 */
package com.zenleren.qinglv.request_new.complains;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

public class ComplainsHotFrgListRequest extends BaseRequest {

    /**
     * Value of Message.what for an accepted response; msg.obj then holds the unparsed response
     * text, not a bean.
     */
    public static final int MSG_RSP_SUCESS = 101;

    public ComplainsHotFrgListRequest(Handler handler) {
        super(handler);
    }

    @Override
    public void sendRequest(String... args) {

    }

    @Override
    public String getPrefix() {
        return null;
    }

    @Override
    public AbRequestParams getParams() {
        return null;
    }

    @Override
    public String getAction() {
        return null;
    }

    @Override
    public void onHttpSuccess(int rspCode, String rspDesc) {

        // Only rspCode 200 is handled. Any other code, or a 200 body that fails isSucess, posts
        // nothing to the handler.
        switch (rspCode) {
            case 200:
                if (isSucess(GsonUtil.fromGson(rspDesc))) {
                    Message msg = new Message();
                    msg.what = MSG_RSP_SUCESS;
                    msg.obj = rspDesc;
                    mHandler.sendMessage(msg);

                }
                break;
        }
    }

    @Override
    public boolean onHttpFail(int rspCode, String rspDesc, Throwable error) {
        return false;
    }

}
