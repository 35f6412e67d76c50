/*
 * Interface of shared constants: database and preference file names, external-storage cache paths,
 * preference keys and broadcast action strings; every field is implicitly public static final.
 */
package com.zenleren.qinglv.config;

import android.os.Environment;

public interface BaseConstant {

	final String DB_NAME = "loveHouse_db";
	/**
	 * Evaluated once when the interface is initialized, so both paths reflect the external storage
	 * directory at that moment and never update afterwards.
	 */
	final String CACHE_PIC_PATH = Environment.getExternalStorageDirectory().getPath()+"/loveHouse//cache/";
	final String CACHE_PIC_SAVE_PATH = Environment.getExternalStorageDirectory().getPath()+"/loveHouse//download/pic";

	/**
	 * Nested holder for preference names and keys, reached as BaseConstant.Prefs.
	 */
	public interface Prefs {
		final String PREF_FILE_NAME = "loveHouse_pref";
		final String PREF_LOGIN_ACCOUNT = "user_login_account";
		final String PREF_LOGIN_PWD = "user_login_pwd";
		final String PREF_TH_LOGIN_TYPE = "pref_th_login_type";
		final String PREF_TH_LOGIN_UID = "pref_th_login_uid";
		final String PREF_HOME_BG_PATH = "home_bg_path";

		final String PREF_START_AVDS = "start_avds";
		final String PREF_LAST_TIME_SYS_MSG_COUNT = "sys_msg_count_last_time";
		final String PREF_LAST_TIME_SYS_MSG_LIST = "sys_msg_list_last_time";
	}
	
	/**
	 * Intent action strings; senders and receivers must use these exact values for broadcasts to
	 * match.
	 */
	final String ACTION_AUTO_LOGIN_SUCCESS = "android.intent.action.loveHouse.loginsucess";
	final String ACTION_AUTO_LOGIN_FAIL = "android.intent.action.loveHouse.loginfail";

	final String ACTION_EXIT_BROADCAST = "android.intent.action.loveHouse.exit";

	final String ACTION_RECEIVER_BINDER = "com.demo.couple.receiverBind";
	final String ACTION_RECEIVER_NEW_YUEHUI = "com.demo.couple.receive.new.yuehui";

	final String ACTION__YUEHUI_STATE_CHANGE = "com.demo.couple.new.yuehui.status.changed";

	final String ACTION_BIND_CHANGED = "com.demo.couple.bindinfo.change";

	final String ACTION_UPSH_UPDATE_APP = "com.demo.couple.push.updateApp";
}
