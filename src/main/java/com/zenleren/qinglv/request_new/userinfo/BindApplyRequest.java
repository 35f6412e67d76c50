/*
 * Sends a bind application for the member given as params[0]. On an accepted reply it pushes a
 * notice to the returned member through PushNewRequest, with the sender's nickname and masked
 * phone in the text. If the reply has no member object, a toast says the user is not registered.
 * MSG_RSP_SUCESS reaches the handler whenever isSucess accepts the reply, even when no push was
 * sent.
 */
package com.zenleren.qinglv.request_new.userinfo;

import android.os.Handler;
import android.os.Message;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.request_new.push.PushNewRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.util.ToastUtil;

public class BindApplyRequest extends BaseRequest {

    /**
     * Same value, 124, as GetBindApplyRequest.MSG_RSP_SUCESS.
     */
    public static final int MSG_RSP_SUCESS = 124;
    private String bindMem;

    public BindApplyRequest(Handler handler) {
        super(handler);
    }

    @Override
    public void sendRequest(String... params) {
        // Stored for getParams, which runs during httpConnect. params must hold at least one
        // element.
        bindMem = params[0];

        httpConnect(true);
    }

    @Override
    public AbRequestParams getParams() {
        AbRequestParams params = new AbRequestParams();
        params.put("bindMem", bindMem);
        return params;
    }

    @Override
    public String getAction() {
        return getSessionAction("bindApply.open");
    }

    @Override
    public String getPrefix() {
        return Constant.HOST_URL;
    }

    @Override
    public void onHttpSuccess(int statusCode, String content) {
        Message msg = mHandler.obtainMessage();
        if (isSucess(GsonUtil.fromGson(content))) {
            BindLoveBean bindLoveBean = GsonUtil.fromGson(content, BindLoveBean.class);
            if (bindLoveBean != null) {
                if (bindLoveBean.getObj() != null) {
                    String phone = LoveApplication.getInstance().getUserInfo().getPhone();
                    // sub drops the first three characters, so subbef keeps exactly those three.
                    // For "12345678901", subbef is "123" and the text shows "123****8901".
                    String sub = phone.substring(3);
                    String subbef = phone.substring(0, phone.length() - sub.length());
                    // The text reads "<nickname>(masked phone) sent you a bind request".
                    String msgState = LoveApplication.getInstance().getUserInfo().getNickName() + "(" + subbef + "****" + phone.substring(7) + ")向你发送了绑定请求";
                    new PushNewRequest(mHandler).sendRequest(msgState, bindLoveBean.getObj().getId() + "", 11);
                } else {
                    // Shown when the server accepted the call but returned no member. It reads
                    // "This user hasn't registered yet!".
                    ToastUtil.showShortToast("该用户还没有注册哦！");
                }
            }
            msg.what = MSG_RSP_SUCESS;
            mHandler.sendMessage(msg);
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error) {
        return false;
    }
}
