/*
 * Runs the login screen, where a user signs in with an account and password or through WeChat, QQ
 * or Weibo. Clicks come to onClick, which checks that both fields are filled in before it hands
 * the credentials to the presenter; third-party logins go straight to the presenter. The presenter
 * reports back through the ILogin callbacks: showDialog and dismissDialog control the loading
 * view, and loginSucess opens the main tab screen. Handler messages are passed to the presenter
 * together with the same handler. A broadcast receiver closes the screen when another screen sends
 * the "LoginFinish" action.
 */
package com.zenleren.qinglv.rx_activity.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.FindPwdActivity;
import com.zenleren.qinglv.activity.login.RegisterActivity;
import com.zenleren.qinglv.helper.PrefUtil;
import com.zenleren.qinglv.rx_activity.base.BaseMvpActivity;
import com.zenleren.qinglv.rx_activity.main.MainTabActivity;
import com.zenleren.qinglv.util.ToastUtil;
import com.umeng.socialize.UMShareAPI;

/**
 * Description：登录界面
 */
public class LoginActivity extends BaseMvpActivity<ILogin,LoginPresenter>  implements ILogin,View.OnClickListener{

    @AbIocView(id = R.id.btn_login)
    private Button login;

    @AbIocView(id = R.id.tv_forgetpwd)
    private TextView tv_forget;

    @AbIocView(id = R.id.btn_regeister)
    private Button tv_register;

    @AbIocView(id = R.id.et_user)
    private EditText user;

    @AbIocView(id = R.id.et_pwd)
    private EditText pwd;

    @AbIocView(id=R.id.weixin_login_btn)
    private ImageView weixin_login_btn;

    @AbIocView(id=R.id.qq_login_btn)
    private ImageView qq_login_btn;

    @AbIocView(id=R.id.sina_login_btn)
    private ImageView sina_login_btn;

    private UMShareAPI mShareAPI ;

    /**
     * Finishes this screen on any broadcast it receives; register() limits these to the
     * "LoginFinish" action.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    public void handleDefMessage(Message msg) {
        // The activity does not interpret messages itself; the presenter decides what each one
        // means and gets the handler so it can post follow-ups.
        mPresenter.switchMessage(msg, mHandler);
    }

    @Override
    public void loginSucess() {
        // Hides the loading view started in onClick before it leaves the screen.
        hideInnerLoadView();
        if (!"360".equals("inner")){
            startActivity(new Intent(this,MainTabActivity.class));
        }else{
            startActivity(new Intent(this, com.zenleren.qinglv.activity.main.MainTabActivity.class));
        }
        // Removes the login screen from the back stack, so pressing back on the main screen does
        // not return here.
        finish();
    }

    @Override
    public UMShareAPI getUMShareAPI() {
        return mShareAPI;
    }

    @Override
    public void dismissDialog() {
        hideInnerLoadView();
    }

    @Override
    public void showDialog(String val) {
        displayInnerLoadView(val);
    }

    /**
     * 注册 监听
     */
    private void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("LoginFinish");
        // Registration in onCreate is paired with unregistration in onDestroy; unregisterReceiver
        // throws IllegalArgumentException if the receiver is not registered.
        registerReceiver(receiver, filter);
    }

    /**
     * 取消 注册 监听
     */
    private void unRegister() {
        unregisterReceiver(receiver);
    }


    @Override
    protected LoginPresenter createPresenter() {
        // The presenter gets this activity as its ILogin view and calls back into it.
        return new LoginPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_login);
        register();
    }

    @Override
    protected void onDestroy() {
        // Unregistering here keeps the receiver from outliving the destroyed activity.
        unRegister();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                String username = user.getText().toString();
                String pwdstr = pwd.getText().toString();
                // Each empty-field check shows a toast and breaks out of the switch, so the
                // presenter is never called with a blank value. TextUtils.isEmpty only rejects
                // null or zero length, so an input of "  " passes.
                if (TextUtils.isEmpty(username)){
                    ToastUtil.showShortToast("用户名不能为空") ;
                    break;
                }
                if (TextUtils.isEmpty(pwdstr)){
                    ToastUtil.showShortToast("密码不能为空") ;
                    break;
                }
                onEvent("login") ;
                // The loading view is shown after the request starts and is hidden later by
                // loginSucess or dismissDialog.
                mPresenter.normalLogin(username, pwdstr);
                showDialog("开始登陆中..");
                break;
            case R.id.btn_regeister:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.tv_forgetpwd:
                setFromWhere("忘记密码","登录");
                startActivity(new Intent(this, FindPwdActivity.class));
                break;
            case R.id.weixin_login_btn:
                // Third-party logins show no loading view here and skip the field checks.
                mPresenter.weixinLogin();
                break;
            case R.id.qq_login_btn:
                mPresenter.qqLogin();
                break;
            case R.id.sina_login_btn:
                mPresenter.weiboLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public void initData() {
        // Pre-fills the account with the stored "user_login_account" value, or with "" if none is
        // stored.
        user.setText(PrefUtil.getInstance().getPreferencesVal("user_login_account", ""));
    }

    @Override
    public void initListener() {
        // All six views share one listener, and onClick tells them apart by view id.
        login.setOnClickListener(this);
        tv_forget.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        weixin_login_btn.setOnClickListener(this);
        qq_login_btn.setOnClickListener(this);
        sina_login_btn.setOnClickListener(this);
    }

    @Override
    public void initUi() {
        // getUMShareAPI returns this instance, and it stays null until initUi runs.
        mShareAPI = UMShareAPI.get( this );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on so the share SDK can finish authorizations that opened other screens.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Context getMContext() {
        return this;
    }

    @Override
    public Handler getmHandler() {
        // Gives out the same handler whose messages come back through handleDefMessage.
        return mHandler;
    }
}
