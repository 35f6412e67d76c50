/*
 * Shows the feature introduction from the yonghu_content string in the same activity_text_page
 * layout as the agreement page. initUi fills in the title and the text, and the other base hooks
 * do nothing.
 */
package com.zenleren.qinglv.activity.setting;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;

/**
 * The feature introduction (功能介绍), opened from About.
 */
public class YongHuActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_text_page);
	}

	@Override
	public void initUi() {
		setPageTitle("功能介绍");
		((TextView) findViewById(R.id.tv_content)).setText(R.string.yonghu_content);
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void handleDefMessage(Message msg) {
	}
}
