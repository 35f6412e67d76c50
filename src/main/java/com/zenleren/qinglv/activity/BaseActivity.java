/*
 * Shared base for the app's activities. Each instance registers a broadcast receiver in onCreate
 * and unregisters it in onDestroy. It reports resume and pause to TCAgent and sets the push alias
 * to the logged-in user's id until a callback marks that done. A push-message broadcast fetches
 * bind applies, whose reply comes back through applyListhandler and may open an ApplyDialog.
 * EXIT_LOGIN wipes login state and returns to LoginActivity.
 */
package com.zenleren.qinglv.activity;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ab.activity.AbActivity;
import com.ab.fragment.AbAlertDialogFragment;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.bean.bind.BindApply;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.rx_activity.login.LoginActivity;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.SharePreUtils;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.util.ZhuGeCollctionUtil;
import com.zenleren.qinglv.view.ApplyDialog;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.tendcloud.tenddata.TCAgent;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BaseActivity extends AbActivity {


	private TextView tv_title;
	private ImageView back;
	private AbAlertDialogFragment pdDialog;
	private static final String TAG = "BaseActivity";
	/**
	 * Shared by every caller and never cleared, so a source stored by one setFromWhere call stays
	 * in the map for later events that pass an empty fromWhere.
	 */
	public static Map<String, String> zhuMap = new HashMap<String, String>();
    public static String getTime(){
		SimpleDateFormat format = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		long lcc = System.currentTimeMillis();
		Date date = new Date(lcc);
		String time = format.format(date);
		return time;    	
    }
    /**
     * Stamps the map with the current time, adds the source only when StringTools.isEmp says
     * fromWhere is non-empty, then hands the whole static map to ZhuGeCollctionUtil under the
     * event name.
     */
    public static void setFromWhere(String name, String fromWhere){
     	zhuMap.put("时间", getTime());
    	if(!StringTools.isEmp(fromWhere)){
    		zhuMap.put("来源", fromWhere);
    	}
    	ZhuGeCollctionUtil.colltion(name, zhuMap);    	
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Any exception from super.onCreate, SDK init or receiver registration is caught and only
		// its message is logged.
		try {
			super.onCreate(savedInstanceState);
			ZhugeSDK.getInstance().init(getApplicationContext());
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction("com.demo.couple.pushMessage");
			iFilter.addAction("EXIT_LOGIN");
			// The overload with an export flag exists from API 33; RECEIVER_NOT_EXPORTED keeps
			// other apps' broadcasts out, while ones this app sends, such as EXIT_LOGIN from
			// BaseFragmentActivity.reLogin, still arrive.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(receiver, iFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(receiver, iFilter);
			}
		}catch (Exception e){
			Log.e("---------kiwi--------", e.getMessage());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs only while a user is logged in and the alias is not yet confirmed; jPushRegOk lives
		// on the application, so once any activity's callback sets it, later resumes skip this
		// call.
		if (LoveApplication.getInstance().getUserInfo()!=null && !LoveApplication.getInstance().jPushRegOk) {//登录成功
			JPushInterface.setAlias(this, LoveApplication.getInstance().getUserInfo().getId() + "", new TagAliasCallback() {
				@Override
				public void gotResult(int i, String s, Set<String> set) {
					// Set on any callback whatever the result code i reports; only the EXIT_LOGIN
					// branch below sets it back to false.
					LoveApplication.getInstance().jPushRegOk = true;
				}
			});
		}

		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.demo.couple.sendkiss");
		iFilter.addAction("com.demo.couple.paint");
		iFilter.addAction("com.demo.couple.receivePosList");

		TCAgent.onResume(this);// 统计

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();

		TCAgent.onPause(this);// 统计
	}

	@Override
	protected void onStop() {
		Log.d("BaseActivity", "onStop method is Called.");
		super.onStop();
		// A switch between this app's own screens leaves the process in the foreground, so the
		// flag drops only when the whole app goes to the background; BaseFragmentActivity.onResume
		// sets the push alias again when it finds isActive false.
		if (isAppOnForeground() == false) {
			//app退到后台
			LoveApplication.getInstance().isActive = false;
		}
	}

	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) getApplicationContext().
				getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		// A null list counts as background; otherwise the result is true only for a process named
		// exactly like the package with IMPORTANCE_FOREGROUND.
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses == null)
			return false;
		for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName) &&
					appProcess.importance ==
							ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}


	

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);// 取消注册广播接收者
		ZhugeSDK.getInstance().flush(getApplicationContext());
		super.onDestroy();
	}

	/**
	 * 返回按钮
	 */
	protected void setBackGone() {
		if (findViewById(R.id.iv_back) != null) {
			findViewById(R.id.iv_back).setVisibility(View.GONE);
		}
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	protected void setTitle(String title) {
		// The back reference stored here is what setBackOnclick rebinds, so setBackOnclick does
		// nothing unless setTitle ran first on a layout containing tv_title.
		if (findViewById(R.id.tv_title) != null) {
			tv_title = (TextView) findViewById(R.id.tv_title);
			back = (ImageView) findViewById(R.id.iv_back);
			tv_title.setText(title);
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}

			});
		}
	}

	/**
	 * 返回按钮可覆盖
	 * 
	 * @param onclick
	 */
	protected void setBackOnclick(View.OnClickListener onclick) {
		if (back != null) {
			back.setOnClickListener(onclick);
		}
	}

	/**
	 * 顶部右侧图标
	 * 
	 * @param drawable
	 * @param onClickListener
	 */
	protected void setRightMenu(int drawable, View.OnClickListener onClickListener) {
		ImageView right = (ImageView) findViewById(R.id.iv_right);
		right.setImageResource(drawable);
		right.setOnClickListener(onClickListener);
		right.setVisibility(View.VISIBLE);

	}

	protected void setRightMenu(String text, View.OnClickListener onClickListener) {
		TextView right = (TextView) findViewById(R.id.tv_right);
		right.setText(text);
		right.setOnClickListener(onClickListener);
		right.setVisibility(View.VISIBLE);
	}
	

	private Handler applyListhandler  = new Handler() {

		public void handleMessage(Message msg) { 
			
			Log.d(TAG,"bind apply list return handler ===> " + msg.obj);
			
			switch(msg.what){
			case 300:
				// For code 300 the raw msg.obj is parsed into apply entries; only the first is
				// shown, with its member id, apply id and nick name, and an empty list shows
				// nothing.
				List<BindApply> applyList = CoupleManager.getInstance().doApplyList(msg.obj);
				
			if(!applyList.isEmpty()){
				BindApply ba = applyList.get(0);				
				new ApplyDialog().showDialog(ba.memId, ba.id, applyList.get(0).nickName,BaseActivity.this);
				}
				break;
			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;
			}
			
		};
	};
	
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			 if( "com.demo.couple.pushMessage".equals(intent.getAction())){

				if(LoveApplication.getInstance().getUserInfo() != null)
					CoupleManager.getInstance().BindApplyList(applyListhandler);

			}else if( "EXIT_LOGIN".equals(intent.getAction())){
				// Clears the in-memory user and bind info, saved login data in both SharePreUtils
				// and StoreLoginHelper, and the NIMClient session. It also blanks the push alias
				// and resets jPushRegOk so onResume sets the alias again after the next login.
				LoveApplication.getInstance().bindMemInfo = null;
				LoveApplication.getInstance().setUserInfo(null);
				SharePreUtils.clearLogin();
				StoreLoginHelper.clearLogin();//退出登录

				//云信清除登录信息
				NIMClient.getService(AuthService.class).logout();
				LoveApplication.getInstance().jPushRegOk = false;//jpush
				JPushInterface.setAlias(BaseActivity.this, "", null);

				// Each live BaseActivity has its own receiver, so every one of them handles this
				// broadcast and finishes itself.
				BaseActivity.this.startActivity(new Intent(BaseActivity.this, LoginActivity.class));
				BaseActivity.this.finish();

			}

		}
	};

}
