/*
 * Shows the gesture-lock guide page under the title 手势密码. Back simply closes it. The guide button
 * opens CreateGesturePasswordActivity and finishes this screen at once, so backing out of the
 * create screen does not come back here.
 */
package com.zenleren.qinglv.activity.pwd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenleren.qinglv.R;

/**
 * @Description: 手势密码引导. Reached after a forgotten pattern was verified by phone; explains the
 *               lock and leads to CreateGesturePasswordActivity.
 */
public class GuideGesturePasswordActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_guide);
		((TextView) findViewById(R.id.tv_title)).setText("手势密码");
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.gesturepwd_guide_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(GuideGesturePasswordActivity.this, CreateGesturePasswordActivity.class));
				finish();
			}
		});
	}
}
