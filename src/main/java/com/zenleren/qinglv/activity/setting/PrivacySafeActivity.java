/*
 * Manages the gesture lock settings by showing either a single create row or the modify and clear
 * rows, depending on whether a lock pattern is saved. Each row launches a gesture activity for a
 * result, and onActivityResult flips the rows when a create or clear succeeds. A broadcast
 * receiver registered in initView does the same flip when a matching action arrives, and onDestroy
 * unregisters it. The two row states are kept exclusive: create alone, or modify plus clear.
 */
package com.zenleren.qinglv.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseActivity;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.activity.pwd.CreateGesturePasswordActivity;
import com.zenleren.qinglv.activity.pwd.UnlockGesturePasswordActivity;
import com.zenleren.qinglv.util.Log;

public class PrivacySafeActivity extends BaseFragmentActivity {
	private final static String TAG = "PrivacySafeActivity";
	private RelativeLayout layout_clear_pwd;
	private RelativeLayout layout_create_pwd;
	private RelativeLayout layout_modify_pwd;

	/**
	 * These codes serve both as request codes for startActivityForResult and as the "PRSS" extra
	 * passed to the unlock screen.
	 */
	private final static int CREATE_PWD = 1;// 创建密码
	private final static int MODIFY_PWD = 2;// 重设密码
	private final static int CLEAR_PWD = 3;// 清除密码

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
		setAbContentView(R.layout.privacy_safe);
		initView();
	}

	private void initView() {
		super.setTitle("隐私与安全");
		layout_clear_pwd = (RelativeLayout) findViewById(R.id.layout_clear_pwd);
		layout_clear_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requests a result under CLEAR_PWD, so a successful result here is handled by the
				// clear branch of onActivityResult.
				BaseActivity.setFromWhere("手势密码-清除", "隐私与安全");
				startActivityForResult(
						new Intent(PrivacySafeActivity.this,
								UnlockGesturePasswordActivity.class).putExtra(
								"from", PrivacySafeActivity.class.getName())
								.putExtra("PRSS", MODIFY_PWD), CLEAR_PWD);
			}
		});
		layout_create_pwd = (RelativeLayout) findViewById(R.id.layout_create_pwd);
		layout_create_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseActivity.setFromWhere("手势密码-创建", "隐私与安全");
				startActivityForResult(new Intent(PrivacySafeActivity.this,
						CreateGesturePasswordActivity.class), CREATE_PWD);
			}
		});
		layout_modify_pwd = (RelativeLayout) findViewById(R.id.layout_modify_pwd);
		layout_modify_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requests a result under MODIFY_PWD, which onActivityResult does not act on, so
				// the rows stay as they are after a reset.
				BaseActivity.setFromWhere("手势密码-重设", "隐私与安全");
				startActivityForResult(
						new Intent(PrivacySafeActivity.this,
								UnlockGesturePasswordActivity.class).putExtra(
								"from", PrivacySafeActivity.class.getName())
								.putExtra("PRSS", CLEAR_PWD), MODIFY_PWD);
			}
		});
		// Sets the starting state from the saved pattern: with a pattern, modify and clear are
		// shown; without one, only create is shown.
		if (LoveApplication.getInstance().mLockPatternUtils
				.savedPatternExists()) {
			layout_modify_pwd.setVisibility(View.VISIBLE);
			layout_clear_pwd.setVisibility(View.VISIBLE);
			layout_create_pwd.setVisibility(View.GONE);
		} else {
			layout_modify_pwd.setVisibility(View.GONE);
			layout_clear_pwd.setVisibility(View.GONE);
			layout_create_pwd.setVisibility(View.VISIBLE);
		}
		// Only "clearLockPwd" is added to the filter; the receiver stays registered until
		// onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("clearLockPwd");
		registerReceiver(refreshBroadCast, intentFilter);
	}

	/**
	 * Assigned at field initialization, so it already exists when initView registers it.
	 */
	private BroadcastReceiver refreshBroadCast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each branch sets all three rows at once to one of the two exclusive states.
			if (intent.getAction().equals("clearLockPwd")) {
				layout_clear_pwd.setVisibility(View.GONE);
				layout_modify_pwd.setVisibility(View.GONE);
				layout_create_pwd.setVisibility(View.VISIBLE);
			}
			else if (intent.getAction().equals("createLockPwd")) {
				layout_clear_pwd.setVisibility(View.VISIBLE);
				layout_modify_pwd.setVisibility(View.VISIBLE);
				layout_create_pwd.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initView; without it the destroyed activity would leak
		// the receiver.
		unregisterReceiver(refreshBroadCast);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK result changes the rows; a cancelled create or clear leaves the screen
		// as it was.
		if (requestCode == CLEAR_PWD) {// 清除
			if (resultCode == RESULT_OK) {
				layout_clear_pwd.setVisibility(View.GONE);
				layout_modify_pwd.setVisibility(View.GONE);
				layout_create_pwd.setVisibility(View.VISIBLE);
			}
		}
		if (requestCode == CREATE_PWD) {// 创建
			if (resultCode == RESULT_OK) {
				layout_clear_pwd.setVisibility(View.VISIBLE);
				layout_modify_pwd.setVisibility(View.VISIBLE);
				layout_create_pwd.setVisibility(View.GONE);
			}
		}
	}
}
