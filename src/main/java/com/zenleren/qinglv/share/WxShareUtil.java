package com.zenleren.qinglv.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.zenleren.qinglv.R;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Shares web pages to a WeChat chat or to Moments (ShareSDK, outcome toasted by ShareUtil), and
 * invitation text to any platform (Umeng).
 */
public class WxShareUtil {

	/** A web page with the app icon as its picture; isCircle picks Moments over a chat. */
	public static void shareWebPage(Context context, String title, String description,
			String url, boolean isCircle) {
		shareWebPageWithThumbImage(context, title, description, url, null, isCircle);
	}

	/** A web page with the given thumbnail, or the app icon when it is null. */
	public static void shareWebPageWithThumbImage(Context context, String title,
			String description, String url, Bitmap thumb, boolean isCircle) {
		// The icon is decoded again on every share that has no thumbnail.
		if (thumb == null) {
			thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		}
		// The SDK is initialised on every call, before getPlatform is used.
		ShareSDK.initSDK(context);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setText(description);
		sp.setShareType(Platform.SHARE_WEBPAGE);
		sp.setUrl(url);
		sp.setImageData(thumb);
		// When isCircle is true the page goes to Moments; otherwise it goes to a single chat.
		Platform platform = ShareSDK.getPlatform(isCircle ? WechatMoments.NAME : Wechat.NAME);
		// A new ShareUtil per share receives the result callbacks and toasts the outcome.
		platform.setPlatformActionListener(new ShareUtil(context));
		platform.share(sp);
	}

	/** The text, under the title name, with a link to url, shared to media. */
	public static void shareOnlyTxt(String name, Activity activity, String text,
			SHARE_MEDIA media, String url) {
		// The link card takes name as its title and text as its description. ShareAction needs an
		// Activity rather than a Context.
		UMWeb web = new UMWeb(url);
		web.setTitle(name);
		web.setDescription(text);
		new ShareAction(activity).setPlatform(media).withMedia(web).share();
	}
}
