/*
 * Asks for the saved gesture pattern and, on success, sends the user on to the right screen.
 * onResume reads the stored user and skips the check when no pattern is saved, going to the login
 * screen or the main tab; otherwise it shows the user's avatar. The pattern listener checks each
 * drawn pattern and picks the next screen from the launch intent's "from" extra. Wrong patterns of
 * four or more cells count toward a lockout: after five, input is disabled for a 30-second
 * countdown. A reset-lock broadcast also routes the user on and closes the screen.
 */
package com.zenleren.qinglv.activity.pwd;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.FindPwdActivity;
import com.zenleren.qinglv.activity.setting.PrivacySafeActivity;
import com.zenleren.qinglv.model.UserInfo;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.rx_activity.login.LoginActivity;
import com.zenleren.qinglv.rx_activity.main.MainTabActivity;
import com.zenleren.qinglv.view.gesture.LockPatternView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * @Description: 解锁手势密码
 * 
 */
public class UnlockGesturePasswordActivity extends Activity {

	/**
	 * Counts wrong patterns of at least four cells since the last lockout ended; it is reset to 0
	 * only in the countdown's onFinish.
	 */
	private int mFailedPatternAttemptsSinceLastTimeout = 0;
	private CountDownTimer mCountdownTimer = null;
	private Handler mHandler = new Handler();
	private TextView mHeadTextView;
	private LockPatternView mLockPatternView;
	private Animation mShakeAnim;

	private TextView gesturepwd_unlock_forget;
	private ImageView gesturepwd_unlock_face;
	private UserInfo userInfo;

	/**
	 * Uses the userInfo read in the latest onResume: a stored user is installed into the
	 * application and sent to the main tab, otherwise the user goes to login.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			Intent nextIntent;
			if (userInfo != null) {

				LoveApplication.getInstance().setUserInfo(userInfo);
				LoveApplication.getInstance().bindMemInfo = StoreLoginHelper.readMemInfo();

				if(!"360".equals("inner")){
					nextIntent = new Intent(UnlockGesturePasswordActivity.this, MainTabActivity.class);
				}else{
					nextIntent = new Intent(UnlockGesturePasswordActivity.this, com.zenleren.qinglv.activity.main.MainTabActivity.class).putExtra("login", "no");
				}
			} else {
				nextIntent = new Intent(UnlockGesturePasswordActivity.this, LoginActivity.class);
			}
			startActivity(nextIntent);
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_unlock);

		MobclickAgent.onEvent(UnlockGesturePasswordActivity.this, "Lock"); // 解锁

		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);
		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		
		mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);

		gesturepwd_unlock_face = (ImageView) findViewById(R.id.gesturepwd_unlock_face);
		gesturepwd_unlock_forget = (TextView) findViewById(R.id.gesturepwd_unlock_forget);
		gesturepwd_unlock_forget.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(UnlockGesturePasswordActivity.this, FindPwdActivity.class).putExtra("from", "unlock"));
			}
		});
		
		// The image loader is initialised here because onResume, which runs after onCreate, uses
		// it to show the avatar.
		ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
		ImageLoader.getInstance().init(configuration);
		
		register();
		
		String from = getIntent().getStringExtra("from");
		if("start".equals(from)){
			findViewById(R.id.iv_back).setVisibility(View.GONE);
		}else{
			findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	private void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.demo.couple.reset.lock");
		// From API 33 a receiver registered at runtime must state whether it is exported; it is
		// registered as not exported, so broadcasts from other apps do not reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	private void unRegister() {
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The stored user is read again on every resume, so the routing below and in the listener
		// uses the current value.
		userInfo = StoreLoginHelper.readUserInfo();

		if (!LoveApplication.getInstance().mLockPatternUtils.savedPatternExists()) {

			if (userInfo == null) {
				startActivity(new Intent(UnlockGesturePasswordActivity.this, LoginActivity.class));
			} else {
				LoveApplication.getInstance().setUserInfo(userInfo);
				LoveApplication.getInstance().bindMemInfo = StoreLoginHelper.readMemInfo();

				Intent intent ;
				if(!"360".equals("inner")){
					intent = new Intent(this, MainTabActivity.class);
				}else{
					intent = new Intent(this, com.zenleren.qinglv.activity.main.MainTabActivity.class).putExtra("login", "no");
				}
				
				if(getIntent().getStringExtra("value") != null){
					intent.putExtra("value", getIntent().getStringExtra("value")); 
				}
				intent.putExtra("login", "no");

				startActivity(intent);
			}
			// The unlock screen finishes in both cases, since there is no pattern to check.
			finish();

		} else {

			if (userInfo != null) {
				
				// A non-empty head URL is loaded by ImageLoader. Otherwise a default avatar is
				// picked by sex: "1" gives the boy image and any other value gives the girl image.
				if (!"".equals(userInfo.getHead())) {
					ImageLoader.getInstance().displayImage(userInfo.getHead(), gesturepwd_unlock_face);
				} else {
					gesturepwd_unlock_face.setImageResource(userInfo.getSex().equals("1") ? R.drawable.boy_head : R.drawable.girl_head);
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unRegister();

		// Cancels a running lockout countdown so its ticks stop updating views after the screen is
		// gone.
		if (mCountdownTimer != null) {
			mCountdownTimer.cancel();
		}
	}
	
	private Toast mToast;
	/**
	 * One Toast is reused, so a new message replaces the one on screen instead of queueing behind
	 * it.
	 */
	private void showToast(CharSequence message) {
		if (null == mToast) {
			mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(message);
		}
		mToast.show();
	}

	private Runnable mClearPatternRunnable = new Runnable() {
		@Override
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
			// A fresh stroke cancels any pending delayed clear, so the 2-second wipe of a wrong
			// pattern cannot erase the new one mid-draw.
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
			patternInProgress();
		}

		@Override
		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern != null) {

				if (LoveApplication.getInstance().mLockPatternUtils.checkPattern(pattern)) {

					mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);

					// When the screen was opened with from "isActive", a correct pattern just
					// closes it and returns to whatever lies below.
					if ("isActive".equals(getIntent().getStringExtra("from"))) {
						showToast("解锁成功");
						finish();
					} else {
						
						Intent nextIntent = null;
						if (PrivacySafeActivity.class.getName().equals(getIntent().getStringExtra("from"))) {
							
							// PRSS picks the privacy action: 2 clears the saved pattern and
							// returns RESULT_OK, and 3 opens the screen for creating a new
							// pattern. 1 or any other value, including the default -1, just shows
							// the toast and finishes.
							int state = getIntent().getIntExtra("PRSS", -1);
							if(state == 1){

							}else if(state == 2){
								// 隐私保护 清楚密码
								LoveApplication.getInstance().mLockPatternUtils.clearLock();
								showToast("清楚密码成功");
								setResult(RESULT_OK);
								finish();
								return;

							}else if(state == 3){
								nextIntent = new Intent(UnlockGesturePasswordActivity.this, CreateGesturePasswordActivity.class);
							}

						}else if(userInfo != null){
							LoveApplication.getInstance().setUserInfo(userInfo);
							LoveApplication.getInstance().bindMemInfo = StoreLoginHelper.readMemInfo();
							
							if(!"360".equals("inner")){
								nextIntent = new Intent(UnlockGesturePasswordActivity.this, MainTabActivity.class);
							}else{
								nextIntent = new Intent(UnlockGesturePasswordActivity.this, com.zenleren.qinglv.activity.main.MainTabActivity.class).putExtra("login", "no");
							}
						}else{
							nextIntent = new Intent(UnlockGesturePasswordActivity.this, LoginActivity.class);
						}
						if (nextIntent != null) {
							startActivity(nextIntent);
						}
						
						showToast("解锁成功");
						finish();
					}

				} else {
					mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					// Patterns shorter than four cells only get a toast and do not count toward
					// the lockout.
					if (pattern.size() >= 4) {

						mFailedPatternAttemptsSinceLastTimeout++;
						// retry is the number of attempts left before lockout. For example, the
						// third failure gives 5 - 3 = 2; at the fifth it is 0, which also shows
						// the 30-second toast.
						int retry = 5 - mFailedPatternAttemptsSinceLastTimeout;
						if (retry >= 0) {
							if (retry == 0)
								showToast("您已输错5次密码，请30秒后再试");
							mHeadTextView.setText("密码错误，还可以再输入" + retry + "次");
							mHeadTextView.setTextColor(Color.RED);
							mHeadTextView.startAnimation(mShakeAnim);
						}

					} else {
						showToast("输入长度不够，请重试");
					}

					// Both paths wait 2 seconds so the wrong pattern stays visible; at five or
					// more failures the lockout starts instead of a plain clear.
					if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
						mHandler.postDelayed(attemptLockout, 2000);
					} else {
						mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
					}
				}

			}
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		private void patternInProgress() {
		}
	};

	Runnable attemptLockout = new Runnable() {
		@Override
		public void run() {

			mLockPatternView.clearPattern();
			mLockPatternView.setEnabled(false);

			// Runs for 30001 ms with a tick each second, and the text shows millisUntilFinished /
			// 1000 - 1. A first tick near 30001 ms reads 29 seconds, and once fewer than 2000 ms
			// remain the prompt to draw again returns.
			mCountdownTimer = new CountDownTimer(30001L, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
					if (secondsRemaining > 0) {
						mHeadTextView.setText(secondsRemaining + " 秒后重试");
					} else {
						mHeadTextView.setText("请绘制手势密码");
						mHeadTextView.setTextColor(Color.WHITE);
					}
				}

				@Override
				public void onFinish() {
					// Re-enables input and resets the failure count, giving a fresh five attempts.
					mLockPatternView.setEnabled(true);
					mFailedPatternAttemptsSinceLastTimeout = 0;
				}
			}.start();
		}
	};

}
