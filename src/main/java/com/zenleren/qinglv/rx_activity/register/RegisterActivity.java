/*
 * Registration screen. The code button sends a verification request for the typed number, and
 * reply 15 stores the returned code together with the number it was requested for. The register
 * button checks the input against those stored values locally before calling
 * RegisterPresenter.register. Reply 111 keeps any returned tuijianren and then logs in with the
 * typed credentials. Message 101 broadcasts LoginFinish, then either opens the binding dialog or
 * moves on to RegisterNextActivity, and 141 moves on with a register_bind_ok extra. Every request
 * posts to mHandler, so handleDefMessage drives each step.
 */
package com.zenleren.qinglv.rx_activity.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.ab.view.ioc.AbIocView;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.login.RegisterNextActivity;
import com.zenleren.qinglv.activity.setting.BmxyActivity;
import com.zenleren.qinglv.bean.login.TuijianRenBean;
import com.zenleren.qinglv.request_new.login.BindInviteRequest;
import com.zenleren.qinglv.request_new.login.GetIdentifyCodeRequest;
import com.zenleren.qinglv.request_new.login.LoginRequest;
import com.zenleren.qinglv.rx_activity.base.BaseMvpActivity;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.RegetCodeButton;
import com.zenleren.qinglv.view.dialog.DialogBase;

public class RegisterActivity extends BaseMvpActivity<IRegister, RegisterPresenter> implements IRegister {

    @AbIocView(id = R.id.radioBtn)
    private RadioButton radioBtn;

    //手机号
    @AbIocView(id = R.id.et_phone)
    private EditText phone;

    @AbIocView(id = R.id.et_code)
    private EditText code;
    @AbIocView(id = R.id.et_pwd)
    private EditText pwd;
    @AbIocView(id = R.id.et_surepwd)
    private EditText pwd_confirm;

    @AbIocView(id = R.id.btn_register)
    private Button register;

    @AbIocView(id = R.id.btn_getcode)
    private RegetCodeButton click_code;

    @AbIocView(id = R.id.yes_ido)
    private TextView yes_ido;

    @AbIocView(id = R.id.ystk_tv)
    private TextView ystk_tv;

    /**
     * Starts empty; an empty typed code is rejected first, so register cannot pass until a reply
     * has stored a code here.
     */
    private String iditify_code = "";
    /**
     * Number the latest code request was sent for; it is copied into code_phone only when reply 15
     * carries a code.
     */
    private String request_phone = "";
    /**
     * Paired with iditify_code: a number edited after the code arrived fails the register match,
     * e.g. code requested for one number and then the field changed to another.
     */
    private String code_phone = "";

    /**
     * Non-null only when message 111 carried an object; it decides between the binding dialog and
     * going straight to RegisterNextActivity.
     */
    private TuijianRenBean tuijianren;

    private String userName;
    private String userPass;

    @Override
    public Handler getmHandler() {
        return mHandler;
    }

    @Override
    public void handleDefMessage(Message msg) {
        switch (msg.what) {
            case 15:
                // A reply without a code leaves the earlier code, number and countdown unchanged.
                if (msg.obj != null) {
                    click_code.startCount();
                    iditify_code = (String) msg.obj;
                    code_phone = request_phone;
                }
                break;
            case 101:
                sendBroadcast(new Intent("LoginFinish"));

                if (tuijianren != null) {
                    showTuijianDlg();
                } else {
                    startActivity(new Intent(RegisterActivity.this, RegisterNextActivity.class));
                    finish();
                }
                break;

            case 141:
                startActivity(new Intent(RegisterActivity.this, RegisterNextActivity.class).putExtra("param", "register_bind_ok"));
                finish();
                break;
            case 111:
                if (msg.obj != null) {
                    tuijianren = (TuijianRenBean) msg.obj;
                    // Tracking runs only when an object came back, but the login request below
                    // runs in both cases and reads the field texts untrimmed.
                    setFromWhere("注册-成功", "网络返回");
                }
                //注册并登录
                new LoginRequest(mHandler).sendRequest(phone.getText().toString(), pwd.getText().toString(),
                        AbAppUtil.getPackageInfo(RegisterActivity.this).versionName);
                RegisterActivity.this.displayInnerLoadView();
                break;
            default:
                break;
        }
    }

    @Override
    public void showTuijianDlg() {
        // Both buttons send BindInviteRequest for tuijianren's phone and differ only in the flag,
        // "0" for cancel and "1" for confirm; tuijianren is non-null here because handleDefMessage
        // checks it before calling.
        new DialogBase(this)
                .defSetContentTxt("是否与推荐人'" + tuijianren.phone + "'进行绑定？")
                .defSetCancelBtn("不了", new DialogBase.OnButtonClickListener() {
                    @Override
                    public void onClick(DialogBase dialog) {
                        new BindInviteRequest(mHandler).sendRequest(tuijianren.phone, "0");
                        RegisterActivity.this.displayInnerLoadView();
                    }
                })
                .defSetConfirmBtn("绑定", new DialogBase.OnButtonClickListener() {
                    @Override
                    public void onClick(DialogBase dialog) {
                        new BindInviteRequest(mHandler).sendRequest(tuijianren.phone, "1");
                        RegisterActivity.this.displayInnerLoadView();
                    }
                })
                .show();
    }

    @Override
    protected RegisterPresenter createPresenter() {
        return new RegisterPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_register);
    }


    /**
     * Mirrors radioBtn's checked state; initUi seeds it from the layout so the first click flips
     * the real state.
     */
    boolean ischeck;

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        radioBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A RadioButton checks itself on click but does not uncheck, so the state is
                // tracked here and forced back on each click.
                ischeck = !ischeck;
                radioBtn.setChecked(ischeck);
            }
        });
        //勾选按钮文字事件
        yes_ido.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the label flips the button directly and resyncs ischeck, so both
                // listeners stay consistent.
                radioBtn.setChecked(!radioBtn.isChecked());
                ischeck = radioBtn.isChecked();

            }
        });
        //点击手册条框进入 用户协议页面
        ystk_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterActivity.this.startActivity(new Intent(RegisterActivity.this, BmxyActivity.class));
            }
        });

        click_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("".equals(phone.getText().toString().trim())) {
                    ToastUtil.showShortToast("请输入有效的手机号");
                } else {
                    // Requests go out only while the button is enabled.
                    if (click_code.isEnabled()) {
                        setFromWhere("注册-发送验证码", "注册页面");
                        // The untrimmed text is sent and remembered, and the register check
                        // compares it with the untrimmed field, so the two agree.
                        request_phone = phone.getText().toString();
                        new GetIdentifyCodeRequest(mHandler).sendRequest(request_phone);
                        RegisterActivity.this.displayInnerLoadView();
                    }
                }

            }
        });

        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure: code present, code and
                // number matching the last reply 15, agreement ticked, password, confirmation,
                // then equality of the two passwords.
                if ("".equals(code.getText().toString())) {
                    ToastUtil.showShortToast("请输入验证码");
                } else if (!iditify_code.equals(code.getText().toString()) || !code_phone.equals(phone.getText().toString())) {
                    ToastUtil.showShortToast("验证码输入错误");
                } else if (!radioBtn.isChecked()) {
                    ToastUtil.showShortToast("请先阅读并同意亲爱的使用协议哦~");
                } else if (TextUtils.isEmpty(pwd.getText().toString())) {
                    ToastUtil.showShortToast("请输入密码");
                } else if (TextUtils.isEmpty(pwd_confirm.getText().toString())) {
                    ToastUtil.showShortToast("请输入确认密码");
                } else if (!pwd.getText().toString().equals(pwd_confirm.getText().toString())) {
                    ToastUtil.showShortToast("两次输入的密码不一致哦！");
                } else {
                    onEvent("register");
                    setFromWhere("注册-完成", "注册按钮");
                    // Trimmed values go to register, while the login after reply 111 reads the
                    // fields again without trimming.
                    userName = phone.getText().toString().trim();
                    userPass = pwd.getText().toString().trim();
                    mPresenter.register(userName, userPass);
                    RegisterActivity.this.displayInnerLoadView();
                }
            }
        });
    }

    @Override
    public void initUi() {
        setPageTitle("新用户注册");
        setFromWhere("注册", "注册页面");
        ischeck = radioBtn.isChecked();
    }

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public void finishPage() {
        // Called by RegisterPresenter's normalLogin when its stream completes.
        finish();
    }
}
