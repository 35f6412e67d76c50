package com.zenleren.qinglv.activity.message.setting;

import android.os.Bundle;
import android.os.Message;
import android.widget.CompoundButton;

import com.netease.nimlib.sdk.NIMClient;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.config.UserPreferences;

/**
 * 聊天设置: whether new chat messages are notified, and whether call records and team-icon
 * notices are left out of the chat (LoveApplication's message filter reads the latter).
 */
public class ChatSettingActivity extends BaseFragmentActivity {

	/**
	 * Both boxes are written back to UserPreferences on every toggle, with no separate save step.
	 */
	private CompoundButton cbNotify;
	private CompoundButton cbIgnore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_chat_setting);
	}

	@Override
	public void initUi() {
		setPageTitle("聊天设置");
		cbNotify = (CompoundButton) findViewById(R.id.cb_notify);
		cbIgnore = (CompoundButton) findViewById(R.id.cb_msg_ignore);
		// Set before initListener adds the listeners, so showing the stored values writes nothing.
		cbNotify.setChecked(UserPreferences.getNotificationToggle());
		cbIgnore.setChecked(UserPreferences.getMsgIgnore());
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		cbNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				UserPreferences.setNotificationToggle(isChecked);
				// The stored choice and the SDK's own notification switch are set together, so the
				// two stay in step.
				NIMClient.toggleNotification(isChecked);
			}
		});
		cbIgnore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only stored; nothing else is told here, as the message filter reads the
				// preference itself.
				UserPreferences.setMsgIgnore(isChecked);
			}
		});
	}

	@Override
	public void handleDefMessage(Message msg) {
	}
}
