/*
 * Launch screen that hands its decisions to SplashPresenter and carries them out as screen
 * changes. Startup hooks ask the presenter to check the write-settings permission and to start a
 * two-second wait. After that wait the presenter either shows a stored ad through showAddView or
 * calls one of the go* methods. Each go* method starts the next screen and finishes this one, so
 * back never returns here. While an ad shows, tapping the image opens its link and tapping skip
 * ends the countdown.
 */
package com.zenleren.qinglv.rx_activity.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.HelpActivity;
import com.zenleren.qinglv.activity.pwd.UnlockGesturePasswordActivity;
import com.zenleren.qinglv.activity.webview.WebViewActivity;
import com.zenleren.qinglv.bean.start.StartAvdBean;
import com.zenleren.qinglv.rx_activity.base.BaseMvpActivity;
import com.zenleren.qinglv.rx_activity.login.LoginActivity;
import com.zenleren.qinglv.rx_activity.main.MainTabActivity;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.GlideUtils;

public class SplashActivity extends BaseMvpActivity<ISplash,SplashPresenter> implements ISplash,View.OnClickListener {


    @AbIocView(id = R.id.start_bg)
    ImageView start_bg;
    @AbIocView(id = R.id.start_text)
    ImageView start_text;
    @AbIocView(id = R.id.start_skip)
    TextView start_skip;
    /**
     * Ad last passed to showAddView; it is null until then, so image taps before an ad appears do
     * nothing.
     */
    StartAvdBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_splash);
        LoveApplication.getInstance().init(this, null);
    }

    @Override
    public void handleDefMessage(Message msg) {

    }

    @Override
    public Handler getmHandler() {
        return mHandler;
    }

    @Override
    public void initData() {


        mPresenter.showNormal();

    }

    @Override
    public void initListener() {
        start_skip.setOnClickListener(this);
        start_bg.setOnClickListener(this);

    }

    @Override
    public void initUi() {

        mPresenter.CheckPermission();
    }

    @Override
    protected SplashPresenter createPresenter() {
        return new SplashPresenter(this);
    }

    @Override
    public BaseMvpActivity getMContext() {
        return this;
    }

    @Override
    public void goMainTabActivity() {
        if (!"360".equals("inner")) {
            startActivity(new Intent(this, MainTabActivity.class).putExtra("value", getIntent().getStringExtra("value")));
        } else {
            startActivity(new Intent(this, com.zenleren.qinglv.activity.main.MainTabActivity.class));

        }

        finish();
    }

    @Override
    public void goLockActivity() {
        Intent it = new Intent();
        // The extra is copied only when the launch intent carries one, and "from" = "start" tells
        // the lock screen it was opened from launch.
        if (getIntent().getStringExtra("value") != null) {
            it.putExtra("value", getIntent().getStringExtra("value"));
        }

        it.putExtra("from", "start");
        it.setClass(this, UnlockGesturePasswordActivity.class);
        startActivity(it);
        finish();

    }

    @Override
    public void goLoginActivity() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    public void onImgClick() {

        if (bean != null && !StringTools.isEmp(bean.activityUrl)) {
            Intent it = new Intent(this, WebViewActivity.class);
            it.putExtra("title", "亲爱的");
            it.putExtra("url", bean.activityUrl);
            // Both screens start at once with the web view on top, so leaving the ad page lands on
            // the screen chooseGoWhere would have picked; getIntent also stops the countdown so it
            // cannot navigate a second time.
            Intent[] its = {mPresenter.getIntent(), it};
            startActivities(its);
            finish();
        }
    }

    @Override
    public void goPageActivity() {
        startActivity(new Intent(this, HelpActivity.class));
        finish();
    }

    @Override
    public void changeSkipText(String s) {

        // For example, a tick passing "3" shows 跳过(3s).
        start_skip.setText("跳过(" + s + "s)");

    }

    @Override
    public void showAddView(StartAvdBean bean) {

        this.bean = bean;
        start_bg.setClickable(true);
        // Hides the launch text and reveals the skip button, then loads the ad image into the
        // background view.
        start_text.setVisibility(View.GONE);
        start_skip.setVisibility(View.VISIBLE);
        GlideUtils.displayImage(this, start_bg, bean.imgPath);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_bg:
                onImgClick();
                break;
            case R.id.start_skip:
                // chooseGoWhere cancels the countdown first, so a skip is not followed by a second
                // navigation when the ticks run out.
                mPresenter.chooseGoWhere();
                break;
        }
    }

}
