/*
 * Loads the logged-in member's profile, installs it in LoveApplication, rebuilds the NIM user
 * cache and saves the profile with StoreLoginHelper. The bound partner is then taken from the
 * profile's bindMem, stored in memory and on disk, and TalkingDataAppCpa.onLogin is reported with
 * the user id. Without a partner, the stored binding is cleared. The handler gets MSG_RSP_SUCESS
 * after all of this, and a rejected reply returns with no message.
 */
package com.zenleren.qinglv.request_new.userinfo;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.model.UserInfo;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.cache.NimUserInfoCache;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息
 *
 */
public class GetUserInfoRequest extends BaseRequest {

    public static final int MSG_RSP_SUCESS = 161;

    public GetUserInfoRequest(Handler handler) {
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
        return getSessionAction("memberInfo.open");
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
        try {
            JSONObject jo = new JSONObject(content);
            Object bm = jo.getJSONObject("obj").get("bindMem");
            // A null or string bindMem is treated as having no binding.
            if (null == bm || bm instanceof String){//无绑定信息时
                // org.json removes the key when given null, so Gson leaves bindMem null instead of
                // trying to read a string as the member object.
                jo.getJSONObject("obj").put("bindMem",null);
                content = jo.toString();
            }
        } catch (JSONException e) {
            // If obj or bindMem is missing, the exception is logged and the original content is
            // parsed unchanged.
            e.printStackTrace();
        }

        ModelBean<UserInfo> bean = GsonUtil.getGson().fromJson(content, new TypeToken<ModelBean<UserInfo>>() {
        }.getType());

        UserInfo mUserInfo = bean.obj;
        // The profile is stored here first, because the cache rebuild and the write that follow
        // read the user back from LoveApplication.
        LoveApplication.getInstance().setUserInfo(mUserInfo);
        NimUserInfoCache.getInstance().buildCache();
        StoreLoginHelper.writeuserinfo(LoveApplication.getInstance().getUserInfo());

        // If bindMem is present, the partner is recorded. If it is absent, the in-memory partner
        // is nulled and the saved copy cleared, so an old binding isn't restored later.
        if (null != mUserInfo.getBindMem()) {
            TalkingDataAppCpa.onLogin(LoveApplication.getInstance().getUserInfo().getId() + "");
            LoveApplication.getInstance().bindMemInfo = LoveApplication.getInstance().getUserInfo().getBindMem();
            StoreLoginHelper.writeMemInfo(LoveApplication.getInstance().bindMemInfo);

        } else {
            LoveApplication.getInstance().bindMemInfo = null;
            StoreLoginHelper.clearBindMemInfo();
        }

        Message msg = mHandler.obtainMessage();
        msg.what = MSG_RSP_SUCESS;
        mHandler.sendMessage(msg);
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        return false;
    }
}
