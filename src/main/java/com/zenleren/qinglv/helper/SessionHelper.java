package com.zenleren.qinglv.helper;

import android.content.Context;
import android.content.Intent;

import com.zenleren.qinglv.activity.ChatActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * Chat sessions with the partner over the IM SDK.
 */
public class SessionHelper {

	/**
	 * Session setup, called once from LoveApplication.initUIKit. The IM UI kit here takes no
	 * session customization (its message rows, such as the share card of MySessionHelper, need no
	 * registration), so there is nothing to set.
	 */
	public static void init() {
	}

	/**
	 * Opens the chat with account (the bound partner) and marks its messages read.
	 * canNotMemberVideo lists the accounts that cannot take a video call; the chat screen offers
	 * no video call, so it is not needed there.
	 */
	public static void startP2PSession(Context context, String account, String canNotMemberVideo) {
		// Every message from account counts as read as soon as the chat opens, before the screen
		// has even started.
		NIMClient.getService(MsgService.class).clearUnreadCount(account, SessionTypeEnum.P2P);
		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("account", account);
		// A non-Activity context, such as a service or the application, can only start an activity
		// in a new task; without the flag startActivity throws.
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
