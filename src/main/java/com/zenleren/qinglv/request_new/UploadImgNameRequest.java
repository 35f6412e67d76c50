/*
 * Sends a single name/value pair to an action path chosen by the caller and reports the string the
 * server returns. sendRequest stores the three arguments that getParams and getAction read during
 * httpConnect. onHttpSuccess parses the body twice: once as BaseBean to check the status, then as
 * ModelBean<String> to take its obj.
 */
package com.zenleren.qinglv.request_new;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.bean.BaseBean;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**  
 * 上传图片名
 *  
 */
public class UploadImgNameRequest extends BaseRequest {


    /**
     * 0x12c is 300, the same what value hyRequestSend uses for success; obj holds the server's
     * string result rather than the whole body.
     */
    public static final int MSG_RSP_SUCESS = 0x12c;//成功

    private String action;
    private String imgNameKey;
    private String imgName;

    public UploadImgNameRequest(Handler mHandler) {
        super(mHandler);
    }

    public void sendRequest(String... mStrings) {
        // Arguments must come in the order action, parameter key, parameter value; fewer than
        // three throws ArrayIndexOutOfBoundsException before any request starts.
        action = mStrings[0];
        imgNameKey = mStrings[1];
        imgName = mStrings[2];

        //post请求
        httpConnect();
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();

        params.put(imgNameKey, imgName);

        return params;
    }

    @Override
    public String getAction() {

        return getSessionAction(action);
    }

    @Override
    public String getPrefix() {

        return Constant.HOST_URL;
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {

        BaseBean obj = (BaseBean) GsonUtil.fromGson(content);
        // On a non-success status, isSucess may post the server text as MSG_FAIL_TIP, and no
        // MSG_RSP_SUCESS is sent.
        if (isSucess(obj)) {

            // A TypeToken keeps the String type argument, which a plain Class object would lose to
            // erasure.
            Type type = new TypeToken<ModelBean<String>>() {
            }.getType();

            ModelBean<String> bean = (ModelBean<String>) GsonUtil.getGson().fromJson(content, type);

            Message messageMsg = mHandler.obtainMessage();
            messageMsg.what = MSG_RSP_SUCESS;

            messageMsg.obj = bean.obj;

            mHandler.sendMessage(messageMsg);
        }

    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {

        return false;
    }

}
