/*
 * Screen that changes the account's phone number in two steps: a verification code is requested
 * for a validated number, then the number, code and password are submitted. Button clicks go
 * through onClick to PhoneChangePresenter, which sends each request with this screen's handler.
 * Replies arrive in handleDefMessage and are routed back through the presenter to changeSuccess or
 * changeFail. The phone field links the two steps: the number that passed validation at code time
 * is the one submitted, even if the input is edited afterwards.
 */
package com.zenleren.qinglv.rx_activity.phone_change;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.view.ioc.AbIocView;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.rx_activity.base.BaseMvpActivity;
import com.zenleren.qinglv.util.RegexUtils;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.RegetCodeButton;
import com.netease.nim.uikit.cache.NimUserInfoCache;

public class PhoneChangeActivity extends BaseMvpActivity<IPhoneChange, PhoneChangePresenter> implements IPhoneChange, View.OnClickListener {
    @AbIocView(id = R.id.et_phone)
    EditText et_phone;
    @AbIocView(id = R.id.et_code)
    EditText et_code;
    @AbIocView(id = R.id.et_pwd)
    EditText et_pwd;
    @AbIocView(id = R.id.btn_getcode)
    RegetCodeButton btn_getcode;
    @AbIocView(id = R.id.btn_register)
    Button btn_register;

    /**
     * Set only by a code-request click that passes the cell-phone check; submission and
     * changeSuccess use this value, not the current text of et_phone.
     */
    String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_chang_phone);
    }

    //处理返回数据
    @Override
    public void handleDefMessage(Message msg) {
        // Every handler message goes to the presenter, which turns the reply codes into
        // changeSuccess or changeFail.
        mPresenter.switchMessage(msg, mHandler);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        btn_getcode.setOnClickListener(this);
        btn_register.setOnClickListener(this);
    }

    @Override
    public void initUi() {
        setTitle("修改手机号");
        setBackBtnVisiblity(View.VISIBLE);
    }

    @Override
    protected PhoneChangePresenter createPresenter() {
        return new PhoneChangePresenter(this);
    }

    @Override
    public BaseMvpActivity getMContext() {
        return this;
    }

    @Override
    public Handler getmHandler() {
        return mHandler;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getcode:
                if (RegexUtils.isCellPhone(et_phone.getText().toString().trim())) {
                    phone = et_phone.getText().toString().trim();
                    mPresenter.sendSM(phone);
                    // The countdown starts as soon as the request is sent, without waiting for a
                    // reply.
                    btn_getcode.startCount();
                } else {
                    ToastUtil.showShortToast("手机号码不正确");
                }
                break;
            case R.id.btn_register:
                if (!StringTools.isEmp(phone, et_code.getText().toString().trim(), et_pwd.getText().toString().trim())) {
                    // The loading view stays up until changeSuccess or changeFail hides it.
                    displayInnerLoadView();
                    mPresenter.changePhone(phone, et_code.getText().toString().trim(), et_pwd.getText().toString().trim());
                } else {
                    ToastUtil.showShortToast("请正确填写内容");
                }
                break;
        }
    }

    @Override
    public void changeSuccess() {
        // Writes the number captured at code time into the in-memory user, rebuilds the NIM user
        // cache, then persists the updated user before the screen closes.
        LoveApplication.getInstance().getUserInfo().setPhone(phone);
        NimUserInfoCache.getInstance().buildCache();
        StoreLoginHelper.writeuserinfo(LoveApplication.getInstance().getUserInfo());
        hideInnerLoadView();
        finish();
    }

    @Override
    public void changeFail() {
        hideInnerLoadView();
    }
}
