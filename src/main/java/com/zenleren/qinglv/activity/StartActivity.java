/*
 * Splash screen. onCreate shows the init layout and runs LoveApplication.init on a background
 * thread, handing it handler. A message to handler decides where to go: HelpActivity on first
 * start-up, otherwise UnlockGesturePasswordActivity after a one-second pause.
 */
package com.zenleren.qinglv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.pwd.UnlockGesturePasswordActivity;
import com.zenleren.qinglv.util.Log;

public class StartActivity extends BaseActivity implements Runnable {
	private static final String TAG = "StartActivity";

	@Override
	protected void onResume() {
		super.onResume();
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	protected void goToNextAct() {
		Intent intent = new Intent();
		// Forwards the launching intent's "value" extra, if present, to the unlock screen.
		if (getIntent().getStringExtra("value") != null) {
			intent.putExtra("value", getIntent().getStringExtra("value"));
		}
		intent.setClass(StartActivity.this, UnlockGesturePasswordActivity.class);
		startActivity(intent);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.init);
		new Thread(this).start();
	}

	/**
	 * Created with the main thread's looper, because the activity is constructed there, so
	 * navigation runs on the UI thread; message contents are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (LoveApplication.getInstance().isFirstStartUp) {
				Intent intent = new Intent();
				intent.setClass(StartActivity.this, HelpActivity.class);
				startActivity(intent);
				finish();
			} else {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				goToNextAct();
			}
		}
	};

	@Override
	public void run() {
		LoveApplication.getInstance().init(this, handler);
	}
}
