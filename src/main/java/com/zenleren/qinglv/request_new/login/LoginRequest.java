/*
 * Logs in with a phone number and password, then makes the returned user the app's current user.
 * sendRequest or autoLogin fills the credential fields that getParams sends to "login.open". On a
 * server-reported success, onHttpSuccess normalises bindMem and parses the body into UserInfo. It
 * then reports profile attributes to Zhuge, stores the credentials in preferences, saves the user
 * and any bound member through StoreLoginHelper, and posts MSG_RSP_SUCESS. A transport failure
 * posts MSG_RSP_FAIL.
 */
package com.zenleren.qinglv.request_new.login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.model.UserInfo;
import com.zenleren.qinglv.helper.PrefUtil;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest extends BaseRequest {

    public static final int MSG_RSP_SUCESS = 101;
    public static final int MSG_RSP_FAIL = 102;

    private String mobile;
    private String password;
    private String memberVersion;

    public LoginRequest(Handler handler) {
        super(handler);
    }

    @Override
    public void sendRequest(String... params) {
        // params needs three entries in order: phone, password, memberVersion.
        mobile = params[0];
        password = params[1];
        memberVersion = params[2];
        httpConnect(true);
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        params.put("loginName", mobile);
        params.put("pwd", password);
        // "device" is always sent as the fixed value "2".
        params.put("device", "2");
        params.put("memberVersion", memberVersion);
        return params;
    }

    @Override
    public String getAction() {
        return "login.open";
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        if (isSucess(GsonUtil.fromGson(content))) {
            try {
                JSONObject jo = new JSONObject(content);
                // JSONObject.get throws when "obj" or "bindMem" is missing, and the catch then
                // keeps content unchanged. A JSON null that is present comes back as
                // JSONObject.NULL, not as null.
                Object bm = jo.getJSONObject("obj").get("bindMem");
                // When bindMem is a string, putting null removes the key, so Gson leaves
                // getBindMem() null and the else branch below clears the stored bound member. For
                // example, "bindMem":"" disappears from the re-serialised content, while an object
                // value is kept.
                if(bm == null || bm instanceof String){
                    jo.getJSONObject("obj").put("bindMem", null);
                    content = jo.toString();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ModelBean<UserInfo> bean = GsonUtil.getGson().fromJson(content, new TypeToken<ModelBean<UserInfo>>() {
            }.getType());

            JSONObject personObject = new JSONObject(); //参数分别关联用户属性
            // Failures while reporting to Zhuge, such as a null field, are only printed, so login
            // carries on. Sex "1" is sent as 男 and any other value as 女.
            try {
                UserInfo mUserInfo = bean.obj;
                LoveApplication.getInstance().setUserInfo(mUserInfo);
                personObject.put("avatar",mUserInfo.getHead());
                personObject.put("name",mUserInfo.getNickName());
                personObject.put("mobile",mUserInfo.getPhone());
                personObject.put("location",mUserInfo.getCity());
                personObject.put("birthday",mUserInfo.getBirthday());
                personObject.put("gender",mUserInfo.getSex().equals("1") ? "男" : "女");
                ZhugeSDK.getInstance().identify(LoveApplication.getInstance(),""+mUserInfo.getId(),personObject);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // autoLogin reads these two keys back later.
            PrefUtil.getInstance().putPreferencesVal("user_login_account", mobile);
            PrefUtil.getInstance().putPreferencesVal("user_login_pwd", password);
            // The user is stored a second time so that the saved copy includes the login password.
            UserInfo mUserInfo = bean.obj;
            mUserInfo.setLoginPwd(password);
            LoveApplication.getInstance().setUserInfo(mUserInfo);

            StoreLoginHelper.writeuserinfo(LoveApplication.getInstance().getUserInfo());

            // A non-null bound member is cached on the application and persisted. Otherwise both
            // the cached and the stored copies are cleared, so no bound member from an earlier
            // login remains.
            if (mUserInfo.getBindMem() != null) {
                TalkingDataAppCpa.onLogin(LoveApplication.getInstance().getUserInfo().getId() + "");
                LoveApplication.getInstance().bindMemInfo = LoveApplication.getInstance().getUserInfo().getBindMem();
                StoreLoginHelper.writeMemInfo(LoveApplication.getInstance().bindMemInfo);
            } else {
                LoveApplication.getInstance().bindMemInfo = null;
                StoreLoginHelper.clearBindMemInfo();
            }

            // When isSucess is false, no message is posted at all; MSG_RSP_FAIL comes only from
            // onHttpFail.
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_RSP_SUCESS;
            mHandler.sendMessage(msg);

        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        mHandler.sendEmptyMessage(MSG_RSP_FAIL);
        return false;
    }

    public void autoLogin() {
        // Error toasts are turned off so that a background login stays silent.
        setShowErrorToast(false);
        // memberVersion is not loaded here, so getParams sends whatever the field still holds from
        // an earlier sendRequest on this instance, or null on a new one.
        mobile = PrefUtil.getInstance().getPreferencesVal("user_login_account", "");
        password = PrefUtil.getInstance().getPreferencesVal("user_login_pwd", "");
        // When either saved value is empty, nothing is sent and no message is posted.
        if (!TextUtils.isEmpty(mobile) && !TextUtils.isEmpty(password)) {
            httpConnect(true);
        }
    }
}
