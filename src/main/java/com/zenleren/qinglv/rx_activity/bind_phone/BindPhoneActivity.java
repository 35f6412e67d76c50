/*
 * Screen for binding a phone number, built as an MVP view: clicks are checked here and passed to
 * BindPhonePresenter, which calls back through the IBindPhone methods to show progress, start the
 * code countdown, offer a merge or finish. The field type starts as bindPhone and changes to merge
 * only when the user accepts the merge dialog; it decides which call the bind button makes.
 * Handler messages are passed on to the presenter's switchMessage.
 */
package com.zenleren.qinglv.rx_activity.bind_phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.view.ioc.AbIocView;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.rx_activity.base.BaseMvpActivity;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.RegetCodeButton;
import com.zenleren.qinglv.view.dialog.DialogBase;

/**
 * 绑定手机号: asks whether the phone already has an account; a new phone is bound with its code, an
 * existing one may be merged into this account (type "merge") after the same code check.
 */
public class BindPhoneActivity extends BaseMvpActivity<IBindPhone, BindPhonePresenter> implements IBindPhone, View.OnClickListener {

    @AbIocView(id = R.id.phone)
    private EditText phone;
    @AbIocView(id = R.id.code)
    private EditText code;
    @AbIocView(id = R.id.click_code)
    private RegetCodeButton click_code;
    @AbIocView(id = R.id.btn_bind)
    private Button btn_bind;

    /**
     * Starts as bindPhone; the confirm button of showMergeDialog switches it to merge through
     * changeType.
     */
    private String type = "bindPhone";

    @Override
    protected BindPhonePresenter createPresenter() {
        return new BindPhonePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate creates the presenter first, so it already exists when setAbContentView
        // runs initUi, initListener and initData.
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_bind_phone);
    }

    @Override
    public void initUi() {
        setPageTitle("绑定手机号");
        setBackBtnEnable(null);
    }

    @Override
    public void initListener() {
        click_code.setOnClickListener(this);
        btn_bind.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        // This empty-phone check covers both buttons, so neither a code request nor a bind goes
        // out without a number.
        if (TextUtils.isEmpty(getPhoneNum())) {
            ToastUtil.showShortToast("手机号不能为空");
            return;
        }
        if (v.getId() == R.id.click_code) {
            setFromWhere("绑定手机号-发送验证码", "绑定手机号");
            // The code button does not send a code directly; it passes the phone to canMegerPhone.
            mPresenter.canMegerPhone(getPhoneNum());
        } else if (v.getId() == R.id.btn_bind) {
            // A code is required for both a merge and a plain bind; type then picks which
            // presenter call is made.
            if (TextUtils.isEmpty(getCode())) {
                ToastUtil.showShortToast("请输入验证码");
            } else if ("merge".equals(type)) {
                mPresenter.MegerPhone(getPhoneNum());
            } else {
                mPresenter.bindPhone();
            }
        }
    }

    @Override
    public void handleDefMessage(Message msg) {
        mPresenter.switchMessage(msg);
    }

    @Override
    public void showProgressDialog(String content) {
        displayInnerLoadView(content);
    }

    @Override
    public void disMissProgressDialog() {
        hideInnerLoadView();
    }

    @Override
    public void showMemberInfoDialog() {
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    public void startCode() {
        click_code.startCount();
    }

    @Override
    public String getCode() {
        return code.getText().toString().trim();
    }

    @Override
    public void showMergeDialog() {
        new DialogBase(this)
                .defSetContentTxt("该手机号已注册，是否将两个账号合并？")
                .defSetCancelBtn("取消", null)
                .defSetConfirmBtn("合并", new DialogBase.OnButtonClickListener() {
                    @Override
                    public void onClick(DialogBase dialog) {
                        // type is switched before the code is requested, so the next press of the
                        // bind button merges.
                        changeType("merge");
                        mPresenter.getCapture(getPhoneNum());
                    }
                }).show();
    }

    @Override
    public void sendBindPhoneSuccess() {
        // The action strings bindPhoneSuccess and bindUserSuccess must match the actions that
        // receivers register for.
        sendBroadcast(new Intent("bindPhoneSuccess"));
        finish();
    }

    @Override
    public String getPhoneNum() {
        // Trimmed, so a number typed with surrounding spaces still passes the empty check and is
        // sent without them.
        return phone.getText().toString().trim();
    }

    @Override
    public void changeType(String type) {
        this.type = type;
    }

    @Override
    public void sendBindUserSuccess() {
        sendBroadcast(new Intent("bindUserSuccess"));
        finish();
    }

    @Override
    public Handler getmHandler() {
        // Exposes the base activity's Handler to the presenter.
        return mHandler;
    }

    @Override
    public Context getMContext() {
        return this;
    }
}
