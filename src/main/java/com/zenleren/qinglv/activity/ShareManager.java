/*
 * Wraps text and a target link in a ShareContent and passes it to the Umeng community SDK's
 * current share SDK.
 */
package com.zenleren.qinglv.activity;

import android.app.Activity;

import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.beans.ShareContent;
import com.umeng.comm.core.sdkmanager.ShareSDKManager;

/**
 * 分享管理类
 */
public class ShareManager {

	public static void shareToSns(Activity activity, String title, String content, String url) {
		ShareContent shareContent = new ShareContent();
		shareContent.mText = content;
		shareContent.mTargetUrl = url;

		new ImageItem();

		// The sharing UI is left to that SDK.
		ShareSDKManager.getInstance().getCurrentSDK().share(activity, shareContent);
	}

}
