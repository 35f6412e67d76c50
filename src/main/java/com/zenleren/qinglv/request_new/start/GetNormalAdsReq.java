/*
 * Fetches the simple activity list from the host and sends the handler a MSG_RSP_SUCESS message
 * whose obj is the first StartAvdBean, or null when the list is empty or the body can't be parsed.
 * sendRequest ignores its arguments and posts an empty parameter set. onHttpSuccess first checks
 * isSucess, then reads obj.dataList with org.json and converts that array with Gson.
 */
package com.zenleren.qinglv.request_new.start;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.bean.start.StartAvdBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetNormalAdsReq extends BaseRequest {

    /**
     * Message code for the result. The value 171 keeps it apart from GetStartAdsReq's 151.
     */
    public static final int MSG_RSP_SUCESS = 171;

    public GetNormalAdsReq(Handler handler) {
        super(handler);
        setShowErrorToast(false);
    }

    @Override
    public void sendRequest(String... params) {
        httpConnect(true);
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        if (!isSucess(GsonUtil.fromGson(content))) {
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_RSP_SUCESS;
        // Any parse failure is swallowed here, and the message below still goes out with obj left
        // null.
        try {
            JSONObject object = new JSONObject(content);
            String jsonStrList = object.getJSONObject("obj").getJSONArray("dataList").toString();
            ArrayList<StartAvdBean> mBeanList = GsonUtil.getGson().fromJson(jsonStrList, new TypeToken<ArrayList<StartAvdBean>>() {
            }.getType());
            // Only the first entry is kept. A dataList of three ads delivers just index 0.
            if (mBeanList != null && mBeanList.size() > 0) {
                msg.obj = mBeanList.get(0);
            }
        } catch (Exception e) {

        }
        mHandler.sendMessage(msg);
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        return false;
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("querySimpleActivityList.open");
    }
}
