/*
 * Uploads the device position held in LoveApplication.mLocation to the uploadPos endpoint, either
 * as a plain entry or, for type 1, addressed to a given member. Callers must run
 * createPostUploadLocation before sendRequest, because getParams returns the stored data field.
 * Responses reach the handler through hyRequestSend, which gets the body only when isSucess
 * accepts it.
 */
package com.zenleren.qinglv.request_new.upload;

import android.os.Handler;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

public class UploadLocationRequest extends BaseRequest {

    /**
     * Null until createPostUploadLocation has run.
     */
    private AbRequestParams data;

    public UploadLocationRequest(Handler handler) {
        super(handler);
    }

    public void createPostUploadLocation(int type, String to_mem_id) {
        data = new AbRequestParams();
        data.put("type", "" + type);
        // toMemId is included only for type 1. Other types send just the position fields.
        if (type == 1) {
            data.put("toMemId", to_mem_id);
        }
        // The location is read at build time, so changes to mLocation afterwards are not sent
        // until this method runs again.
        data.put("prov", LoveApplication.getInstance().mLocation.prov);
        data.put("city", LoveApplication.getInstance().mLocation.city);
        data.put("detail", LoveApplication.getInstance().mLocation.detail);
        data.put("lng", "" + LoveApplication.getInstance().mLocation.lng);
        data.put("lat", "" + LoveApplication.getInstance().mLocation.lat);
    }

    /**
     * Posts the data prepared by createPostUploadLocation.
     */
    @Override
    public void sendRequest(String... params) {
        httpConnect(true);
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        if (isSucess(GsonUtil.fromGson(content))) {
            hyRequestSend(content, mHandler);
        } else {
            hyRequestSend(mHandler);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        // An HTTP failure is reported the same way as a reply that isSucess rejects.
        hyRequestSend(mHandler);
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
        return getSessionAction("uploadPos.open");
    }
}
