/*
 * A button that counts down from 60 after startCount, stays disabled while counting, and is then
 * re-enabled with a retry label. One runnable re-posts itself through a Handler each second, and
 * stopCount removes it and resets early.
 */
package com.zenleren.qinglv.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 重新获取验证码的按钮
 * 
 */

public class RegetCodeButton extends Button {

	private Handler handler = new Handler();

	private static final int SECONDS = 1000;
	private static final int SIXTY = 60;

	private int time = SIXTY;

	private Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// The label shows the value before it is decremented, so 60 through 1 appear and the
			// reset follows on the next run, about 60 seconds after start.
			if (time == 0) {
				time = SIXTY;
				setText("重新获取");
				setEnabled(true);
			} else {
				setText(Integer.toString(time) + "秒");
				time--;
				setEnabled(false);
				handler.postDelayed(this, SECONDS);
			}

		}
	};

	public RegetCodeButton(Context context) {
		super(context);
		this.init(context);
	}

	public RegetCodeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.init(context);
	}

	public RegetCodeButton(Context context,AttributeSet attrs, int defStyle) {
		super(context,attrs, defStyle);
		this.init(context);
	}

	private void init(Context ctx) {
	}

	public void startCount() {
		handler.post(runnable);
	}
	
	/**
	 * Removes the posted runnable and resets its count, so a running countdown stops.
	 */
	public void stopCount(){
		handler.removeCallbacks(runnable);
		time = SIXTY;
		setText("重新获取");
		setEnabled(true);
	}

}
