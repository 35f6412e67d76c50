/*
 * Shows the app's about page: the installed version, links to the feature introduction and user
 * agreement pages, and a manual update check. Taps go through onClick. The update row starts an
 * asynchronous check, and its result arrives in MyCPCheckUpdateCallback, which either hands off to
 * the SDK's update UI or reports that the app is current. The indeterminate progress dialog built
 * in onCreate is shared by both callbacks, and each of them dismisses it.
 */
package com.zenleren.qinglv.activity.setting;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.util.ToastUtil;

public class AboutActivity extends BaseFragmentActivity implements View.OnClickListener {
	private final static String TAG = "AboutActivity";
	private TextView yonghu;// 用户注册协议
	private LinearLayout jieshao;// 功能介绍
	private RelativeLayout update;// 检查更新
	private TextView aboutVersion;
	private ProgressDialog dialog;

	/**
	 * Left empty; this screen does its setup in onCreate and initView rather than through these
	 * base-class hooks.
	 */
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
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about2);
		// Built before initView, so the update callbacks always find a non-null dialog to dismiss.
		dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
		initView();
	}

	public void initView() {
		super.setTitle("关于亲爱的");
		this.yonghu = (TextView) findViewById(R.id.layout_yonghu);
		yonghu.setOnClickListener(this);
		this.jieshao = (LinearLayout) findViewById(R.id.layout_gongneng);
		jieshao.setOnClickListener(this);
		this.update = (RelativeLayout)findViewById(R.id.layout_updateVerson);
		update.setOnClickListener(this);
		aboutVersion = (TextView)findViewById(R.id.about_version);
		// Reads versionName from the installed package, so a version name of 1.2 shows as "版本：1.2
		// for Android".
		aboutVersion.setText("版本："+AbAppUtil.getPackageInfo(this).versionName + " for Android");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_gongneng:
			// Passes the page title and its parent title to setFromWhere before launching, as each
			// navigating case here does.
			setFromWhere("功能介绍", "关于亲爱的");
			startActivity(new Intent(this, YongHuActivity.class));
			break;
		case R.id.layout_updateVerson://检查更新
			
			updateVersion();
			break;
		case R.id.layout_yonghu:
			setFromWhere("用户使用安全协议", "关于亲爱的");
			startActivity(new Intent(this, BmxyActivity.class));
			break;
		}

	}
	private void updateVersion () {
		// Returns at once; the result is delivered later to MyCPCheckUpdateCallback.
		BDAutoUpdateSDK.cpUpdateCheck(this, new MyCPCheckUpdateCallback());
	}

	private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

		@Override
		public void onCheckComplete() {
			dialog.dismiss();
		}

	}
	private class MyCPCheckUpdateCallback implements CPCheckUpdateCallback {

		@Override
		public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
			// A null info takes the no-update path, where only a toast is shown.
			if (info != null) {
				BDAutoUpdateSDK.uiUpdateAction(AboutActivity.this, new MyUICheckUpdateCallback());
			}else {
				ToastUtil.showShortToast("已经是最新版本");
			}
			// Runs on both paths, so the dialog is closed whether or not an update was found.
			dialog.dismiss();
		}

	}
}
