/*
 * Fetches the boot activity list, keeps the first entry in preferences under "start_avds",
 * pre-caches that entry's imgPath image, and sends MSG_RSP_SUCESS carrying the whole list. An
 * empty or null list overwrites the stored entry with a blank StartAvdBean, so a later read no
 * longer sees the previous ad. A reply that isSucess rejects returns early, with no preference
 * write and no message.
 */
package com.zenleren.qinglv.request_new.start;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.bean.start.StartAvdBean;
import com.zenleren.qinglv.helper.PrefUtil;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.GlideUtils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetStartAdsReq extends BaseRequest {

    /**
     * Message code 151, distinct from GetNormalAdsReq's 171.
     */
    public static final int MSG_RSP_SUCESS = 151;

    public GetStartAdsReq(Handler handler) {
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
        // If the body lacks obj.dataList, the catch below skips both obj and the preference write,
        // but the message is still sent.
        try {
            JSONObject object = new JSONObject(content);
            String jsonStrList = object.getJSONObject("obj").getJSONArray("dataList").toString();
            ArrayList<StartAvdBean> mBeanList = GsonUtil.getGson().fromJson(jsonStrList, new TypeToken<ArrayList<StartAvdBean>>() {
            }.getType());

            // Unlike GetNormalAdsReq, obj here is the full list, not its first element. It is null
            // when Gson yields null.
            msg.obj = mBeanList;
            if (mBeanList != null && mBeanList.size() > 0) {
                PrefUtil.getInstance().putPreferencesObj("start_avds",mBeanList.get(0));
                // The image is pre-fetched with the application context, not an activity.
                GlideUtils.cacheImg(LoveApplication.getInstance().getApplicationContext(), mBeanList.get(0).imgPath);
            } else {
                PrefUtil.getInstance().putPreferencesObj("start_avds", new StartAvdBean());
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
        return getSessionAction("queryBootActivityList.open");
    }
}
