package com.zenleren.qinglv.activity.message.avchat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.netease.nimlib.sdk.avchat.model.AVChatData;

/**
 * Incoming video call screen. The IM service here offers no video calls, so it tells the user so
 * and closes.
 */
public class AVChatActivity extends Activity {

	private static final String KEY_CALL_CONFIG = "KEY_CALL_CONFIG";
	private static final String KEY_SOURCE = "source";

	/** Opens the screen from outside any activity (hence a new task) for an incoming call. */
	public static void launch(Context context, AVChatData config, int source) {
		Intent intent = new Intent(context, AVChatActivity.class);
		intent.putExtra(KEY_CALL_CONFIG, config);
		intent.putExtra(KEY_SOURCE, source);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "视频通话暂不可用", Toast.LENGTH_SHORT).show();
		// Closes at once; the call data in the extras is never read. onDestroy still runs after
		// this and clears the flag.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Clears the flag LoveApplication set when the call arrived, whichever way the screen
		// closes.
		AVChatProfile.getInstance().setAVChatting(false);
		super.onDestroy();
	}
}
