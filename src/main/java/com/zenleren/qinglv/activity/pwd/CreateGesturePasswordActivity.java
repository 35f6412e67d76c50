/*
 * Runs a two-step gesture-pattern setup on a LockPatternView. In the first step, mPatternListener
 * checks the length of the drawing and copies it into mChosenPattern. In the second step, the new
 * drawing must equal the copy, and a match is saved through LoveApplication's mLockPatternUtils.
 * restart returns to step one. showError marks the view as wrong and schedules
 * mClearPatternRunnable; onPatternStart and onPatternCleared cancel that runnable, so a delayed
 * clear never wipes a drawing in progress.
 */
package com.zenleren.qinglv.activity.pwd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.view.gesture.LockPatternView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 设置手势密码. The pattern is drawn twice; when both agree it is saved, the caller
 *               gets RESULT_OK, and a waiting unlock screen (forgotten-pattern path) is told to go on.
 */
public class CreateGesturePasswordActivity extends Activity {

	/**
	 * Checked only on the first drawing; the second must equal the first, so it has the same
	 * length.
	 */
	private static final int MIN_CELLS = 4;

	private LockPatternView mLockPatternView;
	private TextView mHeadTextView;
	private TextView mResetView;
	/** The first drawing, null until one of at least MIN_CELLS cells is drawn. */
	private List<LockPatternView.Cell> mChosenPattern;

	/**
	 * Posted with a delay on the pattern view and cancelled by the listener callbacks below.
	 */
	private final Runnable mClearPatternRunnable = new Runnable() {
		@Override
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_create);
		((TextView) findViewById(R.id.tv_title)).setText("设置手势密码");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_create_text);
		mResetView = (TextView) findViewById(R.id.gesturepwd_create_reset);
		mResetView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				restart("请绘制手势密码");
			}
		});
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		mLockPatternView.setTactileFeedbackEnabled(true);
		mLockPatternView.setOnPatternListener(mPatternListener);
		// Runs after the views are found and the listener is set, because restart uses
		// mLockPatternView, mHeadTextView and mResetView.
		restart("请绘制手势密码");
	}

	private void restart(String hint) {
		// Dropping the first drawing puts the listener back into step one.
		mChosenPattern = null;
		mLockPatternView.clearPattern();
		mHeadTextView.setText(hint);
		mHeadTextView.setTextColor(Color.WHITE);
		// The reset link stays hidden until a first drawing is accepted.
		mResetView.setVisibility(View.INVISIBLE);
	}

	private void showError(String text) {
		mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		mHeadTextView.setText(text);
		mHeadTextView.setTextColor(Color.RED);
		mHeadTextView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_x));
		// The wrong drawing stays on screen for 1000 ms before it is cleared.
		mLockPatternView.postDelayed(mClearPatternRunnable, 1000);
	}

	private final LockPatternView.OnPatternListener mPatternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		@Override
		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			// A null pattern is ignored, and the current step is unchanged.
			if (pattern == null) {
				return;
			}
			if (mChosenPattern == null) {
				if (pattern.size() < MIN_CELLS) {
					showError("至少连接" + MIN_CELLS + "个点，请重新绘制");
					return;
				}
				// Copied so that the stored first drawing does not depend on the list the view
				// passes in.
				mChosenPattern = new ArrayList<LockPatternView.Cell>(pattern);
				mHeadTextView.setText("请再次绘制手势密码");
				mHeadTextView.setTextColor(Color.WHITE);
				mResetView.setVisibility(View.VISIBLE);
				// The accepted drawing stays visible for 300 ms, then clears for the second
				// attempt.
				mLockPatternView.postDelayed(mClearPatternRunnable, 300);
			} else if (mChosenPattern.equals(pattern)) {
				LoveApplication.getInstance().mLockPatternUtils.saveLockPattern(mChosenPattern);
				Toast.makeText(CreateGesturePasswordActivity.this, "手势密码设置成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				// UnlockGesturePasswordActivity waits for this after a forgotten pattern.
				sendBroadcast(new Intent("com.demo.couple.reset.lock"));
				finish();
			} else {
				// mChosenPattern is kept, so only the second drawing has to be redone; the reset
				// link starts over.
				showError("与上次绘制不一致，请重新绘制");
			}
		}
	};
}
