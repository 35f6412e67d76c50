/*
 * Sends a media upload request to the host in Constant.HOST_URL, with the current user's
 * appSessionId in the action's query string and an empty parameter set. When the parsed response
 * passes isSucess, it posts MSG_RSP_SUCESS to the handler given at construction; any other outcome
 * posts nothing.
 */
package com.zenleren.qinglv.request_new.upload;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

public class UploadRequest extends BaseRequest {

    /**
     * Value placed in msg.what after a successful upload, so the handler can tell this reply apart
     * from its other messages.
     */
    public static final int MSG_RSP_SUCESS = 111;

    private String mobile;

    public UploadRequest(Handler handler) {
        super(handler);
    }

    @Override
    public void sendRequest(String... params) {
        httpConnect(true);
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        return params;
    }

    @Override
    public String getAction() {
        // The session id is read on each call, so the URL reflects whoever is logged in when the
        // request is built.
        return "mediaUpload.open?appSessionId=" + LoveApplication.getInstance().userInfo.appSessionId;
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        // A response that parses but is not a success sends nothing, so the handler only ever
        // hears about success.
        if (isSucess(GsonUtil.fromGson(content))) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_RSP_SUCESS;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content,
                              Throwable error) {
        return false;
    }

}
