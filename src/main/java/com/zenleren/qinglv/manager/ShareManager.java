/*
 * Wraps ShareSDK for third-party login, account binding and one-key sharing. getInstance
 * initializes the SDK once and keeps the first Context it was given for the life of the singleton.
 * The constructor writes the app icon to a PNG in the SDK's cache path on a background thread and
 * publishes its path in TEST_IMAGE, which showOnekeyshare attaches as the local share image. Login
 * and bind results come back to this object, whose listener methods only log.
 */
package com.zenleren.qinglv.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.mob.tools.utils.R;
import com.zenleren.qinglv.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 分享等社交功能的管理类
 *
 */
public class ShareManager implements PlatformActionListener {
	
	private static final String TAG = "ShareManager";
	
	private Context ctx;
	
	private Platform platform;
	
	/**
	 * Path of the icon file once initImagePath succeeds; it is null until the background thread
	 * finishes and is reset to null on any failure, so a share started earlier passes null to
	 * setImagePath.
	 */
	public static String TEST_IMAGE = null;
	
	private static final String FILE_NAME = "app_icon.png";
	
	private static ShareManager instance;
	
	private Handler handler;
	
	private ShareManager(Context ctx){
		this.ctx = ctx;
		// Skips writing the icon again when a path is already set.
		if(TEST_IMAGE == null)
		new Thread(){
			public void run() {
				initImagePath();
			};
		}.start();
	}
	
	/**
	 * 获取实例
	 * @param ctx Context
	 * @return ShareManager
	 */
	public static ShareManager getInstance(Context ctx){
		if(instance == null){
			ShareSDK.initSDK(ctx);
			instance = new ShareManager(ctx);
		}
		return instance;
	}
	
	/**
	 * 第三方登录
	 * @param platformSD 第三方平台SD（具体可查看 SinaWeibo.NAME  Wechat.NAME QQ.NAME 等 ）
	 * @param handler 回调
	 */
	public void thirdLogin(String platformSD, Handler handler){
		this.handler = handler;
		Platform plat = ShareSDK.getPlatform(platformSD);
		// If the platform already holds a session with a user id, the account is removed and the
		// call returns without showing the login, so a second call is needed to actually log in.
		if(plat.isValid()){
			String userId = plat.getDb().getUserId();
			if(!TextUtils.isEmpty(userId)){
				Log.d(TAG, "userId :  " + userId);
				plat.removeAccount();
				return;
			}
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(false);
		plat.showUser(null);
	}
	
	/**
	 * 第三方绑定
	 * @param platformSD 第三方平台SD（具体可查看 SinaWeibo.NAME  Wechat.NAME QQ.NAME 等 ）
	 */
	public void thirdBind(String platformSD){
		Platform plat = ShareSDK.getPlatform(platformSD);
		if(plat.isValid()){
			String userId = plat.getDb().getUserId();
			if(!TextUtils.isEmpty(userId)){
				Log.d(TAG, "userId :  " + userId);
				plat.removeAccount();
				return;
			}
		}
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.authorize();
	}
	
	
	@Override
	public void onCancel(Platform platform, int action) {
		// 取消的回调
		Log.d(TAG, " onCancel: << platform -> " + platform + ">> << action -> "+action +" >> ");
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
			// 成功的回调，res为返回的用户资料
			Log.d(TAG, " onComplete: << platform -> " + 
			platform + ">> << action -> "+action +" >> << res : " + res + " >> << platform db : " + platform.getDb() + " >>.");
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// 失败的回调，platform:平台对象 action:表示当前的动作 t:异常信息
		Log.d(TAG, " onError: << platform -> " + 
				platform + ">> << action -> "+action +" >> throwable - > "+ t +" >> ");
	}

	/**
	 * 初始化分享图标
	 */
	private void initImagePath() {
		try {
			String cachePath = R.getCachePath(ctx, null);
			TEST_IMAGE = cachePath + FILE_NAME;
			
			File file = new File(TEST_IMAGE);
			// An existing file is kept as is, so a changed icon drawable does not replace a file
			// already written.
			if (!file.exists()) {
				file.createNewFile();
				Bitmap pic = BitmapFactory.decodeResource(ctx.getResources(), com.zenleren.qinglv.R.drawable.ic_app);
				FileOutputStream fos = new FileOutputStream(file);
				// PNG is lossless, so compress ignores the quality value 50.
				pic.compress(Bitmap.CompressFormat.PNG, 50, fos);
				fos.flush();
				fos.close();
			}
		} catch(Throwable t) {
			t.printStackTrace();
			TEST_IMAGE = null;
		}
	}
	
	/**
	 * 分享接口
	 * @param platform 所要分享的平台 （Platform.Qzone   Platform.Wechat  等等，具体参照类 cn.sharesdk.onekeyshare.OnekeyShare ）
	 * @param txt 分享的标题
	 * @param content 分享的内容
	 * @param imgUrl 分享内容中配发的图片地址
	 * @param url 分享的链接
	 * @param silent 分享界面是否隐藏 （true:不显示分享界面，直接分享  false:显示分享界面，然后分享）
	 */
	public void showOnekeyshare(String platform, final String txt, final String content, 
						final String imgUrl, final String url, boolean silent){
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(txt);
		oks.setTitleUrl(url);
		oks.setText(content);
		oks.setImagePath(TEST_IMAGE);
		oks.setImageUrl(imgUrl);
		oks.setUrl(url);
		//设置此次分享是否屏蔽编辑页面
		oks.setSilent(silent);
		
		if(null != platform){
			oks.setPlatform(platform);
		}
		// Reports the outcome to the user as a short toast for error, completion and cancel.
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onError(Platform arg0, int arg1, Throwable arg2) {
				ToastUtil.showShortToast("分享错误");
			}
			
			@Override
			public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
				ToastUtil.showShortToast("分享完成");
			}
			
			@Override
			public void onCancel(Platform arg0, int arg1) {
				ToastUtil.showShortToast("取消分享");
			}
		});
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback(){ 
			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				//如果不是微信平台，则将链接放置到text中
				if(!"WechatMoments".equals(platform.getName()) && 
						!"Wechat".equals(platform.getName())){
					String shareContent = paramsToShare.getText();
					//添加分享链接
					shareContent += "\n" + url;
					paramsToShare.setText(shareContent);
				}
				//如果是朋友圈分享。。则设置Title为分享内容。
				if("WechatMoments".equals(platform.getName())){
					paramsToShare.setTitle(content);
				}
			}
		});
		oks.show(ctx);
	}	
	
}
