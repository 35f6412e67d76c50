/*
 * Answers a bind application. params[0] is the application id, and params[1] is "1" to agree or
 * "0" to refuse. On agreement, the returned BindMemInfo becomes the app-wide partner and is saved
 * with StoreLoginHelper, and a bind-info change broadcast goes out before the handler gets
 * MSG_AGREE_SUCESS. A reply without a member gives MSG_AGREE_FAIL. A refusal only sends
 * MSG_DISAGREE_SUCESS.
 */
package com.zenleren.qinglv.request_new.userinfo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.bean.login.BindMemInfo;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

public class DealBindApplyRequest extends BaseRequest {

    /**
     * Codes 126 to 128 are distinct, so one handler can tell all three outcomes apart.
     */
    public static final int MSG_AGREE_SUCESS = 126;
    public static final int MSG_AGREE_FAIL = 128;
    public static final int MSG_DISAGREE_SUCESS = 127;
    private String mbId;
    private String doBind;

    public DealBindApplyRequest(Handler handler) {
        super(handler);
    }

    @Override
    public void sendRequest(String... params) {
        mbId = params[0];
        // Both values are kept for getParams, which reads them during httpConnect.
        doBind = params[1];

        httpConnect(true);
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        params.put("mbId", mbId);
        params.put("doBind", doBind);

        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("bindExec.open");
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

        Message msg = mHandler.obtainMessage();
        if ("1".equals(doBind)) {
            // The TypeToken lets Gson build obj as a BindMemInfo rather than a generic map.
            ModelBean mb = GsonUtil.getGson().fromJson(content,new TypeToken<ModelBean<BindMemInfo>>() {
            }.getType());
            if (mb.obj != null){
                // This field is set in memory first, because the write and the broadcast that
                // follow both read it.
                LoveApplication.getInstance().bindMemInfo = (BindMemInfo) mb.obj;
                StoreLoginHelper.writeMemInfo(LoveApplication.getInstance().bindMemInfo);
                LoveApplication.getInstance().sendBroadcast(new Intent("com.demo.couple.bindinfo.change"));
                msg.what = MSG_AGREE_SUCESS;
            }else {
                msg.what = MSG_AGREE_FAIL;
            }
        } else if ("0".equals(doBind)) {
            msg.what = MSG_DISAGREE_SUCESS;
        }
        // If doBind is neither "1" nor "0", the message keeps the default what of 0.
        mHandler.sendMessage(msg);
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        return false;
    }

}
