/*
 * Fetches the pending bind applications and sends the handler MSG_RSP_SUCESS with the first
 * BindApply as obj. The reply is decoded through ModelBean with a TypeToken, so obj becomes a
 * List<BindApply>. A rejected reply, or an empty or null list, sends no message, so the handler
 * hears nothing when there is nothing to show.
 */
package com.zenleren.qinglv.request_new.userinfo;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.bean.bind.BindApply;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GetBindApplyRequest extends BaseRequest {

    /**
     * 124, shared with BindApplyRequest.MSG_RSP_SUCESS.
     */
    public static final int MSG_RSP_SUCESS = 124;

    public GetBindApplyRequest(Handler handler) {
        super(handler);
        setShowErrorToast(false);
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
        return getSessionAction("bindApplyList.open");
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        if (!isSucess(GsonUtil.fromGson(content))) {
            return;
        }

        ModelBean mb = GsonUtil.getGson().fromJson(content, new TypeToken<ModelBean<List<BindApply>>>() {
        }.getType());
        List<BindApply> mlist = (List<BindApply>) mb.obj;

        // Only the first application is delivered. A list of two yields just index 0.
        if (mlist != null && mlist.size() > 0) {
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_RSP_SUCESS;
            msg.obj = mlist.get(0);
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        return false;
    }

}
