/*
 * Second registration step: the user picks an avatar, nickname and sex, and the profile is
 * submitted through CoupleManager. An avatar reaches the server by one of two paths. Either the
 * crop popup returns a path that is posted as MSG_TO_UPLOAD_PIC, or the camera, gallery and crop
 * chain in onActivityResult ends in an upload. Both paths store the returned URL in head_url,
 * which the commit click reads. On success, editHandler copies the values into the
 * application-wide UserInfo and saves it. The "param" extra then chooses the next screen:
 * MainTabActivity after an auto-login, or InviteAnotherActivity. The back key is swallowed and the
 * back button hidden.
 */
package com.zenleren.qinglv.activity.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.activity.InviteAnotherActivity;
import com.zenleren.qinglv.activity.main.MainTabActivity;
import com.zenleren.qinglv.model.UserInfo;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.imagecache.ImageLoaderHelper;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.request_new.login.LoginRequest;
import com.zenleren.qinglv.request_new.userinfo.EditUserInfoRequest;
import com.zenleren.qinglv.rx_activity.httpUtil.oss.OssUtils;
import com.zenleren.qinglv.util.FileConstant;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.util.Util;
import com.zenleren.qinglv.view.picselect.OnSinglePicSelectedListener;
import com.zenleren.qinglv.view.picselect.SelectPicPopupWindow;

import java.io.File;

import rx.Subscriber;

public class RegisterNextActivity extends BaseFragmentActivity{

	/**
	 * Passed by RegisterActivity after a referrer binding. It is the only param value this class
	 * tests for.
	 */
	public final static String PARAM_BIND_OK = "register_bind_ok";
	public final static String PARAM_BIND_CANCEL = "register_bind_cancel";
	
	private static final String TAG = "RegisterNextActivity";
	
	/* UI */
	private EditText et_nick;
	private ImageView iv_head;
	private RadioButton mRbGirl, mRbBoy;
	private Button btn_commit;
	
	/* 其他 */
	private UserInfo userInfo;
	private SelectPicPopupWindow spp;
	/**
	 * Empty until an upload reports a URL. Commit sends whatever it holds at that moment, so
	 * submitting before an upload finishes sends an empty head.
	 */
	private String head_url="";
	/**
	 * Set at commit so editHandler can copy the same value into the global user info.
	 */
	private String sex = "1";
	/**
	 * File name under the upload photo directory, shared by request codes 1, 2 and 3 in
	 * onActivityResult.
	 */
	private String photo_name;
	/**
	 * Null when started without the extra, as RegisterActivity does on message 101. That leads to
	 * the InviteAnotherActivity branch.
	 */
	private String param;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_register_next);
		setBackBtnVisiblity(View.GONE);
	}

	@Override
	public void initData() {
		setPageTitle("完善资料");
		param = getIntent().getStringExtra("param");
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consuming the back key keeps the user on this page until the profile step completes.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		} 
	};

	@Override
	public void initUi() {
		iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeHeadBg();
			}
		});
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				userInfo = new UserInfo();
				userInfo.setHead(head_url);
				// Anything other than male being checked, including neither button checked, is
				// sent as "0".
				if(mRbBoy.isChecked()){
					userInfo.setSex("1");
					sex = "1";
				}else{
					userInfo.setSex("0");
					sex = "0";
				}
				userInfo.setNickName(et_nick.getText().toString());
				// The outcome arrives in editHandler, not in handleDefMessage.
				CoupleManager.getInstance().editUserInfo(userInfo,editHandler);
			}
		});
		et_nick = (EditText) findViewById(R.id.et_nick);
		mRbGirl = (RadioButton) findViewById(R.id.rb_female);
		mRbBoy = (RadioButton) findViewById(R.id.rb_male);

	}

	@Override
	public void initListener() {
	}
	
	private Handler editHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Log.d(TAG, "uploadHandler return handler ===> " + msg.obj);
			// The loading view is hidden for every message, including unknown codes.
			hideInnerLoadView();
			switch(msg.what) {
			case 300:
				 
				// Only a status of 1 is treated as success; other values do nothing further here.
				int sta = CoupleManager.getInstance().doInterfaceSuccess(msg.obj);
				if(sta == 1){
					if(PARAM_BIND_OK.equals(param)){
						// Updates the in-memory user before writing it out, so the saved copy has
						// the new head, sex and nickname.
						LoveApplication.getInstance().getUserInfo().setHead(head_url);
						LoveApplication.getInstance().getUserInfo().setSex(sex);
						LoveApplication.getInstance().getUserInfo().setNickName(et_nick.getText().toString());
						//将新的用户信息写入配置文件
						StoreLoginHelper.writeuserinfo(LoveApplication.getInstance().getUserInfo());
						// The reply goes to mHandler, and handleDefMessage opens MainTabActivity
						// on message 101.
						new LoginRequest(mHandler).autoLogin();
						displayInnerLoadView();
					}else{
						LoveApplication.getInstance().getUserInfo().setHead(head_url);
						LoveApplication.getInstance().getUserInfo().setSex(sex);
						LoveApplication.getInstance().getUserInfo().setNickName(et_nick.getText().toString());
						//将新的用户信息写入配置文件
						StoreLoginHelper.writeuserinfo(LoveApplication.getInstance().getUserInfo());
						// Without PARAM_BIND_OK the user goes on to the invite screen instead of
						// logging in again.
						startActivity(new Intent(RegisterNextActivity.this,InviteAnotherActivity.class));
						finish();
						ToastUtil.showShortToast("编辑成功");
					}
				}
				break;
			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;
			
			}
			
			
		}
	};
	
	
	private void changeHeadBg() {
		spp = new SelectPicPopupWindow(this);
		spp.setDefaultVisialbe(View.VISIBLE);
		// Requests a 300 by 300 crop, with the popup anchored to the commit button.
		spp.showCropSelect(btn_commit, 300, 300, new OnSinglePicSelectedListener() {
			@Override
			public void chooseSelect(String uri) {
				if(!TextUtils.isEmpty(uri)) {
					Message msg = mHandler.obtainMessage();
					msg.obj = uri;
					msg.what = MSG_TO_UPLOAD_PIC;
					mHandler.sendMessage(msg);
					if (!uri.startsWith("file://")) {// 增加协议头
						uri = "file://" + uri;
					}
					ImageLoaderHelper.displayImage(uri, iv_head, R.drawable.btn_camera);

				} else {
					// An empty result resets the avatar image, clears the stored home image, saves
					// the user and sends an edit request.
					iv_head.setImageResource(R.drawable.btn_camera);
					LoveApplication.getInstance().getUserInfo().setHomeImg("");
					StoreLoginHelper.writeuserinfo(LoveApplication.getInstance().getUserInfo());
					new EditUserInfoRequest(mHandler).sendRequest();
				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera file name must survive if the activity is recreated while another app is in
		// front, because request code 1 rebuilds the file from it.
		outState.putString("photo_name", photo_name);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		photo_name = savedInstanceState.getString("photo_name");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult requestCode" + requestCode + " resultCode :" + resultCode);
		// 0 is Activity.RESULT_CANCELED, so a cancelled camera, gallery or crop stops here before
		// photo_name changes.
		if(resultCode == 0) {//返回 
			return;
		} 
		
		// The popup sees every non-cancelled result before the request-code branches below.
		if(spp != null) {
			spp.onActivityResult(requestCode, resultCode, data);
		}
		
		 // The camera shot is cropped in place. Input and output are the same file, and the crop
		 // is a square of screen width.
		 if(requestCode == 1) {//来自拍照
			 File picture = new File(FileConstant.SD_PATH + FileConstant.UPLOAD_PHOTO_PATH, photo_name);
			 Util.openSystemZoomImage(this, Uri.fromFile(picture), Uri.fromFile(picture), LoveApplication.getInstance().screenWidth, LoveApplication.getInstance().screenWidth);
		}
		 if(requestCode == 2) {//来自相册
			 // Gallery picks get a fresh name (current milliseconds plus ".jpg"), which becomes
			 // the crop target that request code 3 reads.
			 photo_name = System.currentTimeMillis() + ".jpg";
			 Util.openSystemZoomImage(this, data.getData(), Uri.fromFile(new File(FileConstant.SD_PATH + FileConstant.UPLOAD_PHOTO_PATH , photo_name)), LoveApplication.getInstance().screenWidth, LoveApplication.getInstance().screenWidth);
		}
		 // 剪切过后的图像
		if (requestCode == 3) {
			// The same file the crop wrote to, as named by photo_name.
			String image_path = FileConstant.SD_PATH + FileConstant.UPLOAD_PHOTO_PATH + photo_name;
			Log.d(TAG, "image path : " + image_path);
			try {
				// Decode failures, including OutOfMemoryError, are caught, so the upload below
				// still runs.
				iv_head.setImageBitmap(Util.toRoundBitmap(BitmapFactory.decodeFile(image_path)));
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e){
				e.printStackTrace();
			}

			// Runs even if the preview failed. onNext stores the URL, and an empty string gives no
			// success toast.
			OssUtils.upLoadImg(image_path)
			.subscribe(new Subscriber<String>() {
		    	@Override
		    	public void onCompleted() {
		    	}
		    	@Override
		    	public void onError(Throwable throwable)
		    	{
		    		ToastUtil.showShortToast("上传失败");
		    	}
    	
		    	@Override
		    	public void onNext(String string) {
		    		head_url=string;
		    		if(!"".equals(head_url)){
		    			ToastUtil.showShortToast("上传成功");
		    		}
		    	}
		    	});
		}

	}

	/**
	 * Posted by changeHeadBg to start the upload through handleDefMessage.
	 */
	public static final int MSG_TO_UPLOAD_PIC = 201;
	@Override
	public void handleDefMessage(Message msg) {
		switch(msg.what) {
		case 101:
			// Reached after the autoLogin sent on the PARAM_BIND_OK branch.
			startActivity(new Intent(RegisterNextActivity.this, MainTabActivity.class));
			finish();
			break;
		case MSG_TO_UPLOAD_PIC:
			String image_path = (String) msg.obj;
			 OssUtils.upLoadImg(image_path)
	    	 .subscribe(new Subscriber<String>() {
		    	@Override
		    	public void onCompleted() {
		    	}
		    	@Override
		    	public void onError(Throwable throwable)
		    	{
		    		ToastUtil.showShortToast("上传失败");
		    	}
	    	
		    	@Override
		    	public void onNext(String string) {
		    		head_url=string;
		    		if(!"".equals(head_url)){
		    			ToastUtil.showShortToast("上传成功");
		    		}
		    	}
	 
		    	});
			break;
		default:
			break;
		}
	}
}
