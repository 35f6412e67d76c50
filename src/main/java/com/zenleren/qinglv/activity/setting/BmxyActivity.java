/*
 * Shows the user agreement text from the bmxy_content string in the shared activity_text_page
 * layout. initUi sets the title and the text; the listener, data and message hooks are empty
 * because the page never changes.
 */
package com.zenleren.qinglv.activity.setting;

import android.os.Bundle;
import android.os.Message;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;

/**
 * The user agreement (用户使用协议), opened from the register screens and from About.
 */
public class BmxyActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_text_page);
	}

	@Override
	public void initUi() {
		setPageTitle("用户使用协议");
		((TextView) findViewById(R.id.tv_content)).setText(R.string.bmxy_content);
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
