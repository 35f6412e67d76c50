/*
 * Presenter for registration, reaching the server through the RetrofitControler service from
 * ServiceFactoty. register posts its outcome to the view's handler as message 111 or 9999 so the
 * activity can continue. normalLogin parses the login reply, stores the user and credentials, and
 * closes the screen on completion. bindInvite sends the binding choice and then runs normalLogin
 * with the given name and password. Each stream applies applySchedulers before subscribing.
 */
package com.zenleren.qinglv.rx_activity.register;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.bean.login.TuijianRenBean;
import com.zenleren.qinglv.model.UserInfo;
import com.zenleren.qinglv.helper.PrefUtil;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.rx_activity.base.BasePresenter;
import com.zenleren.qinglv.rx_activity.httpUtil.ServiceFactoty;
import com.zenleren.qinglv.rx_activity.net.RetrofitControler;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.zhuge.analysis.stat.ZhugeSDK;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

public class RegisterPresenter extends BasePresenter<IRegister> {

    /**
     * Cached once from getView after attachView; every callback below goes through it.
     */
    private IRegister iview;

    public RegisterPresenter(IRegister main) {
        attachView(main);
        iview = getView();
    }

    protected void switchMessage(Message msg, Handler mHandler) {

    }

    public void register(final String phone, final String pwd) {
        ServiceFactoty.getService(RetrofitControler.class, Constant.HOST_URL).getRegisterAction(phone, pwd)
                .compose(applySchedulers()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                // Network and parse failures reach the view as 9999, with the throwable's message
                // as obj.
                iview.getmHandler().obtainMessage(9999, throwable.getMessage()).sendToTarget();
            }

            @Override
            public void onNext(String content) {
                // Handed to the screen as RegisterRequest's reply is: 111 (with the inviter) logs in and goes on, 9999 shows the message.
                ModelBean<TuijianRenBean> modelBean = JSON.parseObject(content, new TypeReference<ModelBean<TuijianRenBean>>() {
                });
                // success is compared as the string "1": "1" sends 111 with modelBean.obj, and any
                // other value, e.g. "0", sends 9999 with modelBean.message.
                boolean ok = "1".equals(modelBean.success);
                iview.getmHandler().obtainMessage(ok ? 111 : 9999, ok ? modelBean.obj : modelBean.message).sendToTarget();
            }
        });
    }

    public void normalLogin(final String mobile, final String password) {
        //注册并登录
        ServiceFactoty.getService(RetrofitControler.class, Constant.HOST_URL).getUserLogin(mobile,
                password,
                "2",
                "3.2.9")
                .compose(applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                        // The screen closes on onCompleted rather than onNext, so it closes only
                        // after the user has been stored; an error ends the stream without
                        // completion and leaves the screen open.
                        iview.finishPage();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(String content) {
                        try {
                            JSONObject jo = new JSONObject(content);
                            // When bindMem comes as a string, putting null removes the key in
                            // org.json, so Gson leaves that field unset; a missing obj or bindMem
                            // throws, is only logged, and leaves content as received.
                            Object bm = jo.getJSONObject("obj").get("bindMem");
                            if (bm == null || bm instanceof String) {
                                jo.getJSONObject("obj").put("bindMem", null);
                                content = jo.toString();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        ModelBean<UserInfo> bean = GsonUtil.getGson().fromJson(content, new TypeToken<ModelBean<UserInfo>>() {
                        }.getType());
                        // The ZhugeSDK profile is built in its own try, so a missing field such as
                        // a null sex only skips the analytics; the storing steps below still run.
                        JSONObject personObject = new JSONObject();
                        try {
                            UserInfo mUserInfo = bean.obj;
                            personObject.put("avatar", mUserInfo.getHead());
                            personObject.put("name", mUserInfo.getNickName());
                            personObject.put("mobile", mUserInfo.getPhone());
                            personObject.put("location", mUserInfo.getCity());
                            personObject.put("birthday", mUserInfo.getBirthday());
                            // Sex "1" maps to the male label and any other value to the female
                            // one.
                            personObject.put("gender", mUserInfo.getSex().equals("1") ? "男" : "女");
                            ZhugeSDK.getInstance().identify(LoveApplication.getInstance(), mUserInfo.getId() + "", personObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Account and password go to preferences, and the password is also set on
                        // the UserInfo before it becomes the app-wide user and is written out.
                        PrefUtil.getInstance().putPreferencesVal("user_login_account", mobile);
                        PrefUtil.getInstance().putPreferencesVal("user_login_pwd", password);
                        UserInfo mUserInfo = bean.obj;
                        mUserInfo.setLoginPwd(password);
                        LoveApplication.getInstance().setUserInfo(mUserInfo);
                        StoreLoginHelper.writeuserinfo(LoveApplication.getInstance().getUserInfo());
                        // A bound member triggers the TalkingData login and is kept in memory and
                        // storage; without one, any earlier bind info is cleared from both.
                        if (mUserInfo.getBindMem() != null) {
                            TalkingDataAppCpa.onLogin(LoveApplication.getInstance().getUserInfo().getId() + "");
                            LoveApplication.getInstance().bindMemInfo = LoveApplication.getInstance().getUserInfo().getBindMem();
                            StoreLoginHelper.writeMemInfo(LoveApplication.getInstance().bindMemInfo);
                        } else {
                            LoveApplication.getInstance().bindMemInfo = null;
                            StoreLoginHelper.clearBindMemInfo();
                        }
                    }
                });
    }

    public void bindInvite(String phone, String type, final String name, final String pwd) {
        // Uses the session id of the user currently held by LoveApplication, so a user must
        // already be set before this is called.
        ServiceFactoty.getService(RetrofitControler.class, Constant.HOST_URL).getInviteRequest
                (LoveApplication.getInstance().getUserInfo()
                                .getAppSessionId(),
                        phone,
                        type)
                .compose(applySchedulers()).subscribe(new Observer<ModelBean>() {

            @Override
            public void onCompleted() {
                // Login follows only on completion; an error shows a toast and stops the chain,
                // and onNext ignores whatever the reply says.
                normalLogin(name, pwd);
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil.showShortToast(throwable.getMessage());
            }

            @Override
            public void onNext(ModelBean modelBean) {

            }
        });
    }
}
