/*
 * Hosts the main settings list and handles each row tap in onClick. Most rows log an event name
 * through onEvent and open another screen. The general row clears the image caches in place, and
 * the feedback row opens the feedback SDK's page. The logout button clears the stored login, token
 * and account, revokes any remembered social login, broadcasts "EXIT_LOGIN" and closes the screen.
 */
package com.zenleren.qinglv.activity.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.activity.message.setting.ChatSettingActivity;
import com.zenleren.qinglv.config.Preferences;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class SettingActivity extends BaseFragmentActivity implements View.OnClickListener {
	private final static String TAG = "ChatActivity";
	private RelativeLayout account;// 账号管理
	private RelativeLayout common;// 通用
	private RelativeLayout feedback;// 用户反馈
	private RelativeLayout chat_setting;// 聊天设置
	private RelativeLayout about;// 关于亲爱的
	private Button exit_login;// 退出登录
	private ProgressDialog dialog;
	

	@Override
	public void initUi() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initListener() {
		
	}

	@Override
	public void handleDefMessage(Message msg) {
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_setting);
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
		initView();
		
	}

	private void initView() {
		super.setTitle("设置");
		exit_login = (Button) findViewById(R.id.btn_exit_login);
		account = (RelativeLayout) findViewById(R.id.layout_account);
		common = (RelativeLayout) findViewById(R.id.layout_common);
		feedback = (RelativeLayout) findViewById(R.id.layout_feedback);
		chat_setting = (RelativeLayout) findViewById(R.id.layout_chat_setting);
		about = (RelativeLayout) findViewById(R.id.layout_about);

		// This activity is the one click listener for all six views, so onClick switches on the
		// view id.
		exit_login.setOnClickListener(this);
		account.setOnClickListener(this);
		common.setOnClickListener(this);
		feedback.setOnClickListener(this);
		chat_setting.setOnClickListener(this);
		about.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_account:
			setFromWhere("帐号管理", "设置");
			onEvent("AccountManager");
			startActivity(new Intent(this,
					AccountManagerActivity.class));
			break;
		// Clears the ImageLoader disk and memory caches directly instead of opening a separate
		// screen.
		case R.id.layout_common:
			onEvent("commonUse");
			setFromWhere("清除缓存", "设置");
			ImageLoader.getInstance().clearDiscCache();
			ImageLoader.getInstance().clearMemoryCache();
			ToastUtil.showShortToast("缓存清理成功");
			break;
		case R.id.layout_about:
			setFromWhere("关于亲爱的", "设置");
			onEvent("about");
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.layout_gesture_pwd:
			setFromWhere("进入手势密码", "设置");
			onEvent("PrivacyAndSecurity");
			startActivity(new Intent(SettingActivity.this,
					PrivacySafeActivity.class));
			break;
		case R.id.layout_chat_setting:
			onEvent("layoutChatSetting");
			setFromWhere("聊天设置", "设置");
			startActivity(new Intent(SettingActivity.this,
					ChatSettingActivity.class));
			break;
		case R.id.layout_feedback:
			onEvent("feedBack");
			setFromWhere("进入用户反馈", "设置");
			FeedbackAPI.openFeedbackActivity();
			break;
		// Credentials are wiped first, so the stored login is already cleared when "EXIT_LOGIN" is
		// sent below.
		case R.id.btn_exit_login:
			setFromWhere("退出登录", "设置");
			StoreLoginHelper.clearLogin();
			Preferences.saveUserToken("");
			Preferences.saveUserAccount("");
			// The saved name must match a SHARE_MEDIA constant exactly, since valueOf throws
			// IllegalArgumentException otherwise; a null or empty name skips revocation.
			String oldName=Preferences.getString("share_media");
			if (!TextUtils.isEmpty(oldName)) {
				SHARE_MEDIA platform=SHARE_MEDIA.valueOf(oldName);
				deleteOauth(platform);
				// Cleared after revoking, so the next logout does not try the same platform again.
				Preferences.saveString("share_media", null);
			}
			
			sendBroadcast(new Intent("EXIT_LOGIN"));
			// Closes the settings screen once the logout broadcast has been sent.
			finish();
			break;
		}
	}
	
	/**
	 * Asks the share SDK to drop its stored authorization for the platform. All listener callbacks
	 * are empty, so logout neither waits for nor reports the outcome.
	 */
	private void deleteOauth(SHARE_MEDIA platform){
		UMShareAPI mShareAPI = UMShareAPI.get(this);
		mShareAPI.deleteOauth(this, platform, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA platform) {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

			}

			@Override
			public void onError(SHARE_MEDIA platform, int action, Throwable t) {

			}

			@Override
			public void onCancel(SHARE_MEDIA platform, int action) {

			}
		});
	}

}
