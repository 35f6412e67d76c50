/*
 * Logs in through "autoLogin.open" using a uid, a type, a device value, an autoKey/autoToken pair
 * and profile details. sendRequest copies nine positional strings into fields, and getParams sends
 * each one under its own key. A server-reported success posts 1182 with the raw response body for
 * the Handler to parse. A server-reported failure or a transport failure posts 1183.
 */
package com.zenleren.qinglv.request_new.login;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

public class ThAutoLoginRequest extends BaseRequest {

    private String device;
    private String uid;
    private String type;
    private String autoKey;
    private String autoToken;
    private String memberVersion;
    private String nickname;
    private String profileImage;
    private String gender;

    public ThAutoLoginRequest(Handler handler) {
        super(handler);
    }

    @Override
    public void sendRequest(String... params) {
        // The positional order is device, uid, type, memberVersion, autoKey, autoToken, nickname,
        // profileImage, gender, so memberVersion comes before the two auto values, unlike the
        // field order. Fewer than nine entries throw ArrayIndexOutOfBoundsException.
        device = params[0];
        uid = params[1];
        type = params[2];
        memberVersion = params[3];
        autoKey = params[4];
        autoToken = params[5];
        nickname = params[6];
        profileImage = params[7];
        gender = params[8];
        httpConnect();
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        if (isSucess(GsonUtil.fromGson(content))) {
            Message message = mHandler.obtainMessage();
            message.obj = content;
            message.what = 1182;
            mHandler.sendMessage(message);
        } else {
            mHandler.sendEmptyMessage(1183);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        mHandler.sendEmptyMessage(1183);
        return false;
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams abRequestParams = new AbRequestParams();
        abRequestParams.put("device", device);
        abRequestParams.put("uid", uid);
        abRequestParams.put("type", type);
        abRequestParams.put("memberVersion", memberVersion);
        abRequestParams.put("autoKey", autoKey);
        abRequestParams.put("autoToken", autoToken);
        abRequestParams.put("nickname", nickname);
        abRequestParams.put("profileImage", profileImage);
        abRequestParams.put("gender", gender);
        return abRequestParams;
    }

    @Override
    public String getAction() {
        return "autoLogin.open";
    }
}
