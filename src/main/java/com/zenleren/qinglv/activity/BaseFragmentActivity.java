/*
 * Extends BaseActivity into the base for screens that host BaseFragment pages, adding
 * MobclickAgent page tracking, a result handler, header and web-page helpers, and a watch on the
 * NIMClient login state. setAbContentView sets the layout, runs initUi, initListener and initData,
 * then gives any iv_back a default back action. onCreate registers a finish-on-exit receiver and
 * the NIMClient observers, and onDestroy removes both. An invalid, kicked or forbidden session
 * leads to reLogin, which clears saved credentials and broadcasts EXIT_LOGIN, which BaseActivity's
 * receiver turns into a full logout.
 */
package com.zenleren.qinglv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ab.fragment.AbProgressDialogFragment;
import com.ab.util.AbDialogUtil;
import com.ab.util.AbToastUtil;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.webview.WebViewActivity;
import com.zenleren.qinglv.config.Preferences;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.ToastUtil;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.OnlineClient;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Set;

public abstract class BaseFragmentActivity extends BaseActivity {

	/**
	 * Every message removes the loading dialog first, so posting any result here also ends a
	 * displayInnerLoadView; 9999 toasts a String payload before handFailMsg, and other codes go to
	 * handleDefMessage.
	 */
	public BaseHandler mHandler = new BaseHandler(this) {
		@Override
		public void dealMessage(Message msg) {
			hideInnerLoadView();
			switch (msg.what) {

			
			case 9999:
				if (msg.obj != null && msg.obj instanceof String) {
				
					AbToastUtil.showToast(BaseFragmentActivity.this, (String) msg.obj);
				}
				handFailMsg(msg);
				break;
			default:
				handleDefMessage(msg);
				break;
			}
		}
	};

	public void handFailMsg(Message msg) {
	}

	public abstract void handleDefMessage(Message msg);

	public abstract void initData();

	public abstract void initListener();

	public abstract void initUi();

	public void displayInnerLoadView() {
		displayInnerLoadView("正在拼命加载中...");
	}

	public void displayToast(String text) {
		AbToastUtil.showToast(this, text);
	}

	public void displayToast(int resId) {
		AbToastUtil.showToast(this, resId);
	}

	/**
	 * @param loadMsg
	 *            显示内页加载信息
	 */
	public AbProgressDialogFragment displayInnerLoadView(String loadMsg) {
		// Returns the dialog fragment so callers can keep it; hideInnerLoadView removes it through
		// the same activity.
		return AbDialogUtil.showProgressDialog(this, 0, loadMsg);
	}

	/**
	 * 隐藏内页加载信息
	 */
	public void hideInnerLoadView() {
		AbDialogUtil.removeDialog(this);
	}

	// 初始历的页面设置完布局之ui
	@Override
	public void setAbContentView(int layoutResID) {
		super.setAbContentView(layoutResID);
		// The hooks run here rather than in onCreate, so they see the views of the layout just
		// set.
		initUi();
		initListener();
		initData();
		// 初始化内页标题
		View btn = findViewById(R.id.iv_back);
		// Runs after the init hooks, so a listener set on iv_back in initListener is replaced by
		// the default back action; call setBackBtnEnable afterwards to use a custom one.
		if (btn != null) {
			// 默认回退
			setBackBtnEnable(null);

		}
	}

	/**
	 * 方法描述：页面标题设置方法
	 * 
	 * @param text
	 * 
	 * @method
	 */
	public void setPageTitle(String text) {
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		if (tv_title != null)
			tv_title.setText(text);
	}

	public void setPageTitle(int resId) {
		setPageTitle(getResources().getString(resId));
	}

	/**
	 * 
	 * 方法描述： 头部右侧文字按钮
	 * 
	 * @param text
	 * @param onClickListener
	 * @method
	 */
	public void setHeadRightTxt(String text, final View.OnClickListener onClickListener) {
		TextView btn = (TextView) findViewById(R.id.tv_right);
		// There is no null check, so the current layout must contain a TextView tv_right.
		btn.setText(text);
		btn.setVisibility(View.VISIBLE);
		if (onClickListener != null)
			btn.setOnClickListener(onClickListener);

	}

	/**
	 * 方法描述：隐藏或显示头部后退按钮
	 * 
	 * @param visibility
	 * @method
	 */
	public void setBackBtnVisiblity(int visibility) {
		View btn = findViewById(R.id.iv_back);
		if (btn != null)
			btn.setVisibility(visibility);
	}

	/**
	 * 方法描述： 是否需要自定义回退按钮
	 * 
	 * @param onClickListener
	 * @method
	 */
	public void setBackBtnEnable(final View.OnClickListener onClickListener) {
		View btn = findViewById(R.id.iv_back);
		if (btn == null)
			return;
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A null listener makes the arrow call onBackPressed, the default that
						// setAbContentView installs.
						if (onClickListener != null)
							onClickListener.onClick(v);
						else
							BaseFragmentActivity.this.onBackPressed();
					}
				});

	}

	public void showToast(String result) {
		// Sends the toast through mHandler as code 9999, so it shows on the handler's thread,
		// hides the loading dialog and also triggers handFailMsg.
		Message msg = mHandler.obtainMessage();
		msg.what = 9999;
		msg.obj = result;
		mHandler.sendMessage(msg);
	}

	public void showToast(int resid) {
		showToast(getString(resid));
	}

	private BroadcastReceiver mLoggedOutReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			BaseFragmentActivity.this.finish();
		}
	};

	public void startHomeActivity(String from) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both registrations are undone in onDestroy; the receiver and observers are per-instance
		// fields, so each activity must remove its own.
		registerReceiver(mLoggedOutReceiver, new IntentFilter("android.intent.action.loveHouse.exit"));
		registerObservers(true);

	}

	/**
	 * 方法描述： 启动WebViewActivity
	 * 
	 * @param url
	 * @method
	 */
	public void startWebActivity(String url, String title) {
		Intent intent = new Intent(BaseFragmentActivity.this, WebViewActivity.class);
		if(!TextUtils.isEmpty(title))intent.putExtra("title", title);
		intent.putExtra("url", url);
		startActivity(intent);

	}

	public void startWebActivityForResult(String url, String title, int requestCode) {
		Intent intent = new Intent(BaseFragmentActivity.this, WebViewActivity.class);
		if(!TextUtils.isEmpty(title))intent.putExtra("title", title);
		intent.putExtra("url", url);
		startActivityForResult(intent, requestCode);

	}

	public void startAfterLogin(final Intent intent) {

	
	}

	public void startAfterLoginForResult(final Intent intent, final int requestCode) {

		
	}
	

	public void handleAfterLoginSucess(int viewType) {

	}

	public void handleAfterLoginFail(int viewType) {

	}

	public void handleBeforeToLogin() {
		showLogonView(mHandler);
	}
	
	public void showLogonView(Handler handler) {
		// The null literal cannot bind to the int overload, so this calls the Bundle version.
		showLogonView(handler, null);
	}

	public void showLogonView(Handler handler, final int msgId) {
	}

	public void showLogonView(Handler handler, Bundle bundle) {
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);

		// BaseActivity.onStop clears isActive when the app leaves the foreground, so coming back
		// with a logged-in user sets the push alias again; this callback only logs its result.
		if (!LoveApplication.getInstance().isActive && LoveApplication.getInstance().getUserInfo() != null) {
			JPushInterface.setAlias(this, LoveApplication.getInstance().getUserInfo().getId() + "", new TagAliasCallback() {
				@Override
				public void gotResult(int arg0, String arg1, Set<String> arg2) {
					Log.e("pqr", "arg0 : " + arg0 + ">> << arg2 :  " + arg1);
				}
			});
		}


	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// super.onDestroy runs first and unregisters BaseActivity's receiver; this class's
		// receiver and observers are removed after it.
		unregisterReceiver(mLoggedOutReceiver);
		registerObservers(false);
	}

	public void onEvent(String eventId) {
		MobclickAgent.onEvent(this, eventId);
	}

	/**
	 * ************************************* 自动登录／远程踢出监听 *************************************
	 */
	/**
	 * 注册onlinestatus和clinetstatus监听
	 */
	private void registerObservers(boolean register) {
		// 观察多端登录事件
		NIMClient.getService(AuthServiceObserver.class).observeOtherClients(clientsObserver, register);
		// 观察当前账号状态改变事件
		NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, register);
	}

	/**
	 * Changes on other clients are observed but ignored.
	 */
	Observer<List<OnlineClient>> clientsObserver = new Observer<List<OnlineClient>>() {
		@Override
		public void onEvent(List<OnlineClient> onlineClients) {
		}
	};

	Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
		@Override
		public void onEvent(StatusCode code) {
			// INVALID, PWD_ERROR and VER_ERROR use the default re-login message, both kick codes
			// and FORBIDDEN use their own messages, and any other status leaves the session alone.
			switch (StatusCode.typeOfValue(code.getValue())) {
			case INVALID:
				reLogin();
				break;
			case KICKOUT:
			case KICK_BY_OTHER_CLIENT:
				reLogin("您的账号在其它设备登录,请检查您的账号是否安全");
				break;
			case FORBIDDEN:
				reLogin("您的账号已禁止登录，如有疑问请用过用户反馈联系管理员");
				break;
			case PWD_ERROR:
			case VER_ERROR:
				reLogin();
				break;
			}
		}
	};

	private void reLogin() {
		reLogin("登录已失效，请重新登录");
	}

	/**
	 * Clears the stored login, token and account, then logs out of NIMClient. EXIT_LOGIN goes out
	 * through the application context, so each live BaseActivity receiver clears the in-memory
	 * user and opens LoginActivity.
	 */
	private void reLogin(String info) {
		ToastUtil.showShortToast(info);
		StoreLoginHelper.clearLogin();
		Preferences.saveUserToken("");
		Preferences.saveUserAccount("");

		NIMClient.getService(AuthService.class).logout();
		LoveApplication.getInstance().sendBroadcast(new Intent("EXIT_LOGIN"));

	}

}
