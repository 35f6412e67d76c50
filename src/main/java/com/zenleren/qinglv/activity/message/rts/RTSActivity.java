package com.zenleren.qinglv.activity.message.rts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.netease.nimlib.sdk.rts.model.RTSData;

/**
 * Incoming shared-painting session screen. The IM service here offers no real-time sessions, so
 * it tells the user so and closes.
 */
public class RTSActivity extends Activity {

	private static final String KEY_RTS_DATA = "KEY_RTS_DATA";
	/**
	 * Same extra key as in AVChatActivity.
	 */
	private static final String KEY_SOURCE = "source";

	/** Opens the screen from outside any activity (hence a new task) for an incoming session. */
	public static void incomingSession(Context context, RTSData rtsData, int source) {
		Intent intent = new Intent(context, RTSActivity.class);
		intent.putExtra(KEY_RTS_DATA, rtsData);
		intent.putExtra(KEY_SOURCE, source);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "一起画画暂不可用", Toast.LENGTH_SHORT).show();
		// Closes at once; the session data and source in the extras are never read, and unlike
		// AVChatActivity no AVChatProfile flag is cleared.
		finish();
	}
}
