/*
 * Builds a position-upload parameter set of type 1 and then calls sendRequest. The target is the
 * bound partner's id from LoveApplication, and province, city, detail and coordinates come from
 * the Location passed in. The response callbacks pass an accepted body to the handler with
 * hyRequestSend(content, mHandler). Both a rejected reply and an HTTP failure go through
 * hyRequestSend(mHandler).
 */
package com.zenleren.qinglv.request_new.upload;

import android.os.Handler;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.model.Location;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

public class UploadLocationOtherRequest extends BaseRequest {

    /**
     * Filled by createPostUploadLocation and returned as-is by getParams. It stays null until that
     * method runs.
     */
    private AbRequestParams data;

    public void createPostUploadLocation(Location mLocation) {
        data = new AbRequestParams();
        // The type is fixed to 1 here, and toMemId is always sent with it.
        data.put("type", "" + 1);
        // Reads bindMemInfo.id, so a bound partner must already be loaded in LoveApplication.
        data.put("toMemId", "" + LoveApplication.getInstance().bindMemInfo.id);
        data.put("prov", mLocation.prov);
        data.put("city", mLocation.city);
        data.put("detail", mLocation.detail);
        // Numbers are turned into strings by concatenation, so a lat of 30.5 is sent as "30.5".
        data.put("lng", "" + mLocation.lng);
        data.put("lat", "" + mLocation.lat);

        sendRequest();
    }

    public UploadLocationOtherRequest(Handler handler) {
        super(handler);
    }

    @Override
    public void sendRequest(String... params) {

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
