/*
 * Saves the current profile. getParams copies the nickname, sex, birthday, head, remarks, home and
 * chat images and screen password from LoveApplication's UserInfo into the post. Callers change
 * that UserInfo first and then call sendRequest, which takes no arguments. An accepted reply
 * broadcasts the bind-info change action and then sends MSG_RSP_SUCESS. A rejected reply sends
 * nothing.
 */
package com.zenleren.qinglv.request_new.userinfo;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.model.UserInfo;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;

public class EditUserInfoRequest extends BaseRequest {
    public static final int MSG_RSP_SUCESS = 121;

    public EditUserInfoRequest(Handler handler) {
        super(handler);
    }

    @Override
    public void sendRequest(String... params) {
        httpConnect(true);
    }

    @Override
    public AbRequestParams getParams() {
        // The profile is read when the request is built, so edits made after sending miss this
        // post.
        UserInfo info = LoveApplication.getInstance().getUserInfo();
        AbRequestParams params = new AbRequestParams();
        params.put("nickName", info.getNickName());
        // sex is sent in string form, so 1 becomes "1".
        params.put("sex", info.getSex() + "");
        params.put("birthday", info.getBirthday());
        params.put("head", info.getHead());
        params.put("remarks", info.getRemarks());
        params.put("homeImg", info.getHomeImg());
        params.put("chatImg", info.getChatImg());
        params.put("screenPwd", info.getScreenPwd());
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("editMemberInfo.open");
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        if (isSucess(GsonUtil.fromGson(content))) {
            // The broadcast goes out before the handler message, so receivers are notified even if
            // no handler acts on the message.
            LoveApplication.getInstance().sendBroadcast(new Intent("com.demo.couple.bindinfo.change"));
            Message msg = mHandler.obtainMessage();
            msg.what = MSG_RSP_SUCESS;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        return false;
    }

}
