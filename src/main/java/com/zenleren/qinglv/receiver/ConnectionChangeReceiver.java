package com.zenleren.qinglv.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenleren.qinglv.manager.ChatManager;
import com.zenleren.qinglv.util.ToastUtil;

/**
 * Watches CONNECTIVITY_ACTION (registered by HomeActivity): tells the user when the network goes,
 * and reconnects the chat when it comes back. The sticky broadcast delivered at registration is
 * skipped, so only real changes are told.
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (isInitialStickyBroadcast()) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service or no active network gives null, which counts as disconnected.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.isConnected()) {
			// Runs on each connected broadcast, so initClient may be called while the chat is
			// already connected.
			ChatManager.getInstance().initClient(context);
		} else {
			ToastUtil.showShortToast("网络连接已断开，请检查网络设置");
		}
	}
}
