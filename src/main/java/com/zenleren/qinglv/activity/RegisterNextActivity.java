/*
 * Second registration step, where the user picks a head photo, a sex and a nickname and commits
 * them. Tapping the head opens a menu; onActivityResult chains the camera or gallery result into a
 * crop, then previews and uploads the cropped file, and uploadHandler stores the returned URL in
 * head_url. Commit sends head_url, sex and the nickname through CoupleManager, and editHandler
 * copies them into the application's user info, persists it and opens InviteAnotherActivity.
 * photo_name is shared by the picker, crop and upload steps, so it is kept across instance-state
 * saves.
 */
package com.zenleren.qinglv.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.model.UserInfo;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.view.alert.IpAlert;
import com.zenleren.qinglv.util.FileConstant;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.util.Util;

import java.io.File;

public class RegisterNextActivity extends BaseActivity {
	private static final String TAG = "RegisterNextActivity";

	private ImageView iv_head;
	/**
	 * Name of the file under the upload photo directory that the crop writes and the upload reads;
	 * it is saved and restored with instance state.
	 */
	private String photo_name;
	private EditText et_nick;
	private Button btn_commit,boy,girl;
	/**
	 * Server URL of the uploaded head; null until an upload reply arrives, and empty after the
	 * reset menu option.
	 */
	private String head_url;
	private UserInfo userInfo;
	/**
	 * "1" after tapping boy and "2" after tapping girl; starts as "1".
	 */
	private String sex = "1";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_next);
		initView();
	}
	
	/**
	 * On 300, msg.obj goes to doUploadMedia and its return value becomes head_url; 500 and 520
	 * only show a network-error toast, and head_url keeps its previous value.
	 */
	private Handler uploadHandler = new Handler(){
		public void handleMessage(Message msg) {
			Log.d(TAG, "uploadHandler return handler ===> " + msg.obj);
			switch ( msg.what ) {
			case 300:
				head_url = CoupleManager.getInstance().doUploadMedia(msg.obj);
				if (!"".equals(head_url))
					ToastUtil.showShortToast("上传成功");
				break;
			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;
			default:
				break;
			}
		}
	};
	
	private Handler editHandler = new Handler(){
		public void handleMessage(Message msg) {
			Log.d(TAG, "uploadHandler return handler ===> " + msg.obj);
			switch ( msg.what ) {
			case 300:
				// The application's user info is updated and written to storage only when the
				// reply yields 1; any other result leaves the screen open with no toast.
				if (CoupleManager.getInstance().doInterfaceSuccess(msg.obj) == 1 ) {
					LoveApplication.getInstance().userInfo.head = head_url;
					LoveApplication.getInstance().userInfo.sex = sex;
					LoveApplication.getInstance().userInfo.nickName = et_nick.getText().toString();
					StoreLoginHelper.writeuserinfo(LoveApplication.getInstance().userInfo);
					startActivity(new Intent(RegisterNextActivity.this, InviteAnotherActivity.class));
					finish();
					ToastUtil.showShortToast("编辑成功");
				}
				break;
			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;
			default:
				break;
			}
		}
	};
	
	private void initView() {
		super.setTitle("完善信息");
		super.setBackGone();
		
		iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_head.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				changeHeadBg();
			}
		});
		
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh UserInfo carries only the three edited fields; the application's copy
				// changes later, in editHandler, once the server accepts them.
				userInfo = new UserInfo();
				userInfo.head = head_url;
				userInfo.sex = sex;
				userInfo.nickName = et_nick.getText().toString();
				CoupleManager.getInstance().editUserInfo(userInfo,editHandler);
			}
		});
		
		et_nick = (EditText) findViewById(R.id.et_nick);
		
		girl = (Button) findViewById(R.id.btn_girl);
		boy = (Button) findViewById(R.id.btn_boy);
		
		girl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				girl.setBackgroundResource(R.drawable.sex_selected);
				boy.setBackgroundResource(R.drawable.sex_normal);
				sex = "2";
			}
		});
		
		boy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				boy.setBackgroundResource(R.drawable.sex_selected);
				girl.setBackgroundResource(R.drawable.sex_normal);
				sex = "1";
			}
		});
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        switch (keyCode) {  
        case KeyEvent.KEYCODE_BACK:
            return true;
        }  
        return super.onKeyDown(keyCode, event);  
    }
	
	private void changeHeadBg() {
		String[] args = getResources().getStringArray(R.array.Home_Photo_Menu);
		IpAlert.showAlert(this, "", args, null, new IpAlert.OnAlertSelectId() {
			public void onClick(int whichButton) {
				switch (whichButton) {
				case 0:
					// Without an SD card, both picker options do nothing.
					if (FileConstant.sdCardIsExist) {
						// A millisecond timestamp plus .jpg names the camera output, which
						// onActivityResult reopens under the same name.
						photo_name = System.currentTimeMillis() + ".jpg";
						Uri takePhotoUri = Uri.fromFile(new File(FileConstant.SD_PATH + FileConstant.UPLOAD_PHOTO_PATH, photo_name));
						Util.openCustomSystemCapture(RegisterNextActivity.this, takePhotoUri);
					}
					break;
				case 1:
					if(FileConstant.sdCardIsExist) {
						photo_name = System.currentTimeMillis() + ".jpg";
						// onActivityResult replaces this name before the crop, so a gallery pick
						// ends up under a second timestamp name.
						Util.openSystemImage(RegisterNextActivity.this);
					}
					break;
				case 2:
					// Clearing head_url makes the next commit send an empty head.
					head_url = "";
					iv_head.setBackgroundResource(R.drawable.register_head_icon);
					break;
				}
			}
		});
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The activity can be destroyed while the camera or crop screen is in front; saving
		// photo_name lets onActivityResult rebuild the same path afterwards.
		outState.putString("photo_name", photo_name);
	}

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		photo_name = savedInstanceState.getString("photo_name");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult requestCode" + requestCode+ " resultCode :" + resultCode);
		// A cancelled picker or crop ends the chain here, leaving the previous head unchanged.
		if (resultCode != Activity.RESULT_CANCELED) {
			// photo taken with the camera
			if (requestCode == 1) {
				File mFile = new File(FileConstant.SD_PATH + FileConstant.UPLOAD_PHOTO_PATH, photo_name);
				Uri takePhotoUri = Uri.fromFile(mFile);
				// The camera file is passed as both source and target of the crop, with both sizes
				// set to the screen width.
				Util.openSystemZoomImage(RegisterNextActivity.this, takePhotoUri, takePhotoUri, LoveApplication.getInstance().screenWidth, LoveApplication.getInstance().screenWidth);
			}
			
			// image picked from the gallery
			if (requestCode == 2) {
				photo_name = System.currentTimeMillis() + ".jpg";
				Util.openSystemZoomImage(RegisterNextActivity.this, data.getData(), Uri.fromFile(new File(FileConstant.SD_PATH + FileConstant.UPLOAD_PHOTO_PATH, photo_name)), LoveApplication.getInstance().screenWidth, LoveApplication.getInstance().screenWidth);
			}
			
			// cropped image ready for upload
			if (requestCode == 3) {
				String path = FileConstant.SD_PATH	+ FileConstant.UPLOAD_PHOTO_PATH + photo_name;
				Log.d(TAG, "image path : " + path);
				// Preview failures, including running out of memory on a large bitmap, are only
				// logged; the upload below still runs.
				try {
					Bitmap bm = BitmapFactory.decodeFile(path);
					iv_head.setImageBitmap(Util.toRoundBitmap(bm));
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				CoupleManager.getInstance().uploadMedia(0, 4, path,uploadHandler);
			}
		}
	}
}
