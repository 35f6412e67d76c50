/*
 * Fetches one page of shops for a date theme from queryShopList.open, sending the device position
 * with the query. sendRequest stores the theme id and the page number. getParams adds longitude
 * and latitude from the application's mLocation and a fixed page size of 10. onHttpSuccess
 * deserializes the reply as a ModelBean holding an ArrayList of ShopDetailBean and hands its obj
 * to the Handler under MSG_RSP_SUCESS.
 */
package com.zenleren.qinglv.request_new.yue_hui_ba;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.bean.yhb.ShopDetailBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class QueryShopListRequest extends BaseRequest {
    public static final int MSG_RSP_SUCESS = 171;
    public QueryShopListRequest(Handler lisenter) {
        super(lisenter);
    }

    private String dateTitleId;
    private String currentPage;
    @Override
    public void sendRequest(String... params) {
        // Arguments are dateTitleId then currentPage, both as strings; currentPage is sent exactly
        // as given.
        dateTitleId = params[0];
        currentPage = params[1];
        httpConnect(true);
    }



    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        // Concatenating with "" turns each coordinate into a string for the form. If mLocation is
        // null, this line throws NullPointerException.
        params.put("lon", "" + LoveApplication.getInstance().mLocation.lng);
        params.put("lat", "" + LoveApplication.getInstance().mLocation.lat);
        params.put("currentPage", currentPage);
        params.put("dateTitleId",dateTitleId);
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("queryShopList.open");
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        if (isSucess(GsonUtil.fromGson(content))) {
            // The reply is parsed twice: once for the isSucess check, then with a TypeToken. The
            // TypeToken keeps the generic element type, so Gson builds ShopDetailBean objects
            // rather than plain maps.
            ModelBean<ArrayList<ShopDetailBean>> mb = GsonUtil.getGson().fromJson(content, new TypeToken<ModelBean<ArrayList<ShopDetailBean>>>(){}.getType());
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_RSP_SUCESS;
            msg.obj = mb.obj;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        return false;
    }

}
