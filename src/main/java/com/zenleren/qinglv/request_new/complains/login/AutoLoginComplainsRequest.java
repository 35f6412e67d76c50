/*
 * Logs the current user into the complaints forum. sendRequest counts an attempt and starts the
 * connection. getParams sends the user's sex, nickname and avatar from the application's user
 * info. A reply with a successful status is parsed and stored through SharePreUtils.saveAutoLogin,
 * and then message 1110 goes to the handler. A parse or store error, or a second HTTP failure,
 * posts 1111 instead; the time counter shared by sendRequest and onHttpFail allows one retry per
 * send.
 */
package com.zenleren.qinglv.request_new.complains.login;

import android.os.Handler;

import com.ab.http.AbRequestParams;
import com.zenleren.qinglv.bean.BaseBean;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.bean.complains.login.AutoLoginBean;
import com.zenleren.qinglv.model.UserInfo;
import com.zenleren.qinglv.request_new.BaseRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.util.SharePreUtils;
import com.zenleren.qinglv.util.ToastUtil;


/**
 * 类说明 吐槽圈自动登录接口请求
 */
public class AutoLoginComplainsRequest extends BaseRequest
{
    int time = 0;

    public AutoLoginComplainsRequest(Handler handler)
    {
        super(handler);
    }

    @Override
    public void sendRequest(String... params)
    {
        // Raising the counter to an odd value here makes the first failure in onHttpFail retry.
        // Example on a new instance: send sets 1; the first fail reads 1 (odd) and retries,
        // leaving 2; the second fail reads 2 (even) and posts 1111, leaving 3.
        ++time;
        httpConnect(true, true);
    }

    @Override
    public void onHttpSuccess(int statusCode, String content)
    {
        // The reply is first read as a generic BaseBean only to check its status; the typed bean
        // is parsed again below.
        BaseBean mMap = GsonUtil.fromGson(content);
        if (isSucess(mMap))
        {
            try
            {
                // An exception from either the parse or the save lands in the catch, so both cases
                // post 1111.
                SharePreUtils.saveAutoLogin(GsonUtil.fromGson(content, AutoLoginBean.class));
                mHandler.sendEmptyMessage(1110);
            }
            catch (Exception e)
            {
                mHandler.sendEmptyMessage(1111);
                ToastUtil.showShortToast("吐槽圈登录,解析失败");
            }
        }
    }

    @Override
    public boolean onHttpFail(int statusCode, String content, Throwable error)
    {
        if (time++ % 2 != 0)
            httpConnect(true);
        else
            mHandler.sendEmptyMessage(1111);
        return false;
    }

    @Override
    public String getPrefix()
    {
        return "http://forum.lovers-app.example/";
    }

    @Override
    public AbRequestParams getParams()
    {
        AbRequestParams mParams = new AbRequestParams();
        // getUserInfo() is dereferenced without a check, so a user must already be loaded before
        // this request builds its form.
        UserInfo user = LoveApplication.getInstance().getUserInfo();
        mParams.put("moduleId", "1");
        mParams.put("userSex", user.getSex());
        mParams.put("userName", user.getNickName());
        mParams.put("userHead", user.getHead());

        return mParams;
    }

    @Override
    public String getAction()
    {
        return getSessionAction("autoLogin.open");
    }

}
