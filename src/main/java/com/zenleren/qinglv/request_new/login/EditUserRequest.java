/*
 * Pushes an edited user profile to the session-scoped "editMemberInfo.open" action. Callers go
 * through createPostEditUser, which copies eight UserInfo fields into the parameter set held in
 * data and then sends. getParams hands that same set to httpConnect. Results go back through
 * hyRequestSend, which gets the raw body only on success, and a transport failure posts message
 * 520.
 */
package com.zenleren.qinglv.request_new.login;

import android.os.Handler;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.model.UserInfo;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

public class EditUserRequest extends BaseRequest {

    /**
     * Built only by createPostEditUser; calling sendRequest directly before that sends null
     * params.
     */
    private AbRequestParams data;

    public EditUserRequest(Handler handler) {
        super(handler);
    }

    public void createPostEditUser(UserInfo info) {
        data = new AbRequestParams();
        data.put("nickName", info.getNickName());
        // sex is appended to "" so it goes out as text; for example, 1 becomes "1".
        data.put("sex", info.getSex() + "");
        data.put("birthday", info.getBirthday());
        data.put("head", info.getHead());
        data.put("remarks", info.getRemarks());
        data.put("homeImg", info.getHomeImg());
        data.put("chatImg", info.getChatImg());
        data.put("screenPwd", info.getScreenPwd());
        sendRequest();
    }

    @Override
    public void sendRequest(String... params) {
        httpConnect();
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
        mHandler.sendEmptyMessage(520);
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
        return getSessionAction("editMemberInfo.open");
    }
}
