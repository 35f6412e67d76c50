package com.zenleren.qinglv.activity.message.avchat;

/**
 * Whether a video call is going on; LoveApplication sets it when an incoming call arrives and the
 * call screen clears it when it closes.
 */
public class AVChatProfile {

	/**
	 * Created eagerly with the class, so getInstance never returns null and needs no locking.
	 */
	private static final AVChatProfile INSTANCE = new AVChatProfile();

	private boolean isAVChatting = false;

	public static AVChatProfile getInstance() {
		return INSTANCE;
	}

	public void setAVChatting(boolean chatting) {
		isAVChatting = chatting;
	}
}
