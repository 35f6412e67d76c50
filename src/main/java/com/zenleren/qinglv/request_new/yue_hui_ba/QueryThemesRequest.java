/*
 * Loads the list of date themes from queryDateTitleList.open, sending no request parameters.
 * sendRequest ignores its arguments and calls httpConnect(true) straight away. When isSucess
 * accepts the reply, onHttpSuccess deserializes it as a ModelBean holding a ThemeBean list. It
 * then posts that list as msg.obj under MSG_RSP_SUCESS.
 */
package com.zenleren.qinglv.request_new.yue_hui_ba;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.bean.yhb.ThemeBean;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class QueryThemesRequest extends BaseRequest{
    public static final int MSG_RSP_SUCESS = 173;
    public QueryThemesRequest(Handler lisenter) {
        super(lisenter);
    }

    @Override
    public void sendRequest(String... params) {
        httpConnect(true);
    }

    @Override
    public AbRequestParams getParams() {
        // The parameter set is empty, so the action name alone selects the data.
        AbRequestParams params = new AbRequestParams();
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("queryDateTitleList.open");
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        if (isSucess(GsonUtil.fromGson(content))) {
            // The anonymous TypeToken subclass keeps ArrayList<ThemeBean> available at runtime, so
            // Gson builds ThemeBean elements.
            ModelBean<ArrayList<ThemeBean>> mb = GsonUtil.getGson().fromJson(content, new TypeToken<ModelBean<ArrayList<ThemeBean>>>(){}.getType());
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
