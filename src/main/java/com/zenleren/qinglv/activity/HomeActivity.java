/*
 * Runs the home screen of a couple app: it shows the user's and the bound partner's avatar, name,
 * city and awake icon, plus the number of days since the bind date. It keeps all of this in sync
 * with the shared LoveApplication userInfo and bindMemInfo objects, saving changes through
 * StoreLoginHelper. Push payloads arrive in the launching intent, and processCustomMessage turns
 * them into app broadcasts that agreeReceiver applies to that state and the views. Server calls go
 * through CoupleManager with Handler callbacks: for each, what 300 means a reply to parse, and 500
 * or 520 show a network-error toast. onCreate must run autoLogin, initView, register and setAlias
 * in that order, and onDestroy clears the shared user objects and releases the receivers.
 */
package com.zenleren.qinglv.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.calendar.CalendarSignInActivity;
import com.zenleren.qinglv.activity.setting.SettingActivity;
import com.zenleren.qinglv.bean.bind.BindApply;
import com.zenleren.qinglv.model.UserInfo;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.manager.ChatManager;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.manager.DoHandler;
import com.zenleren.qinglv.model.JPushAction;
import com.zenleren.qinglv.model.Location;
import com.zenleren.qinglv.receiver.ConnectionChangeReceiver;
import com.zenleren.qinglv.request_new.login.LoginRequest;
import com.zenleren.qinglv.util.CalendarUtilClass;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.view.ApplyDialog;
import com.zenleren.qinglv.view.BindDialog;
import com.zenleren.qinglv.view.HomeBindDialog;
import com.zenleren.qinglv.view.alert.IpAlert;
import com.zenleren.qinglv.view.timedialog.DateTimePickerDialog;
import com.zenleren.qinglv.widget.TabView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.belrozo.sdk.util.DialogUtil;
import com.zenleren.qinglv.util.FileConstant;
import org.json.JSONException;
import org.json.JSONObject;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.util.Util;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class HomeActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	private static final String TAG = "HomeActivity";
	/**
	 * Text placed before the day count; setText finds where this prefix ends to know where the
	 * number starts.
	 */
	private static final String PRE_STR = "这是我们相爱的\n第";
	/**
	 * Text placed after the day count; setText finds it to know where the number stops.
	 */
	private static final String LAST_STR = "天";
	private TextView love_message;
	private ImageView iv_love;
	private ImageView iv_take;
	private RelativeLayout main_layout;
	private ImageView girl_head;
	private TextView girl_name;
	private TextView girl_location;
	private ImageView weather_girl;
	private ImageView boy_head;
	private TextView boy_name;
	private TextView boy_location;
	private ImageView weather_boy;
	/**
	 * Last day count computed by initLoveTime.
	 */
	private int day = 0;
	/**
	 * Date chosen in the bind-time picker, held only until updateBindTimeHandler gets a successful
	 * reply; null means no change is pending.
	 */
	private String updateDate = null;

	private TabView menuView;

	private ImageView chatImg_;

	/**
	 * File name of the photo being captured or cropped. onActivityResult builds the file path from
	 * it, so it is saved in onSaveInstanceState and restored in onCreate; a recreated activity
	 * would otherwise lose it before the result arrives.
	 */
	private String photo_name;

	private View help_BG;
	private ImageView help_1;
	private ImageView help_2;

	/**
	 * Handles replies to editUserInfo. It confirms with a toast only when doInterfaceSuccess
	 * returns 1, and any other result is silent.
	 */
	private Handler editHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.d(TAG, "uploadHandler return handler ===> " + msg.obj);
			switch (msg.what) {
			case 300:
				if (CoupleManager.getInstance().doInterfaceSuccess(msg.obj) == 1)
					ToastUtil.showShortToast("编辑成功");
				break;
			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;
			}

		};
	};
	/**
	 * Handles the reply to uploadMedia. An empty URL from doUploadMedia means nothing more
	 * happens. Otherwise the URL is stored in the shared userInfo and saved, then a new UserInfo
	 * with only homeImg set is sent to editUserInfo, whose reply goes to editHandler.
	 */
	private Handler uploadHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.d(TAG, "uploadHandler return handler ===> " + msg.obj);
			switch (msg.what) {
			case 300:
				String home_url = CoupleManager.getInstance().doUploadMedia(
						msg.obj);
				if (!"".equals(home_url)) {
					UserInfo userInfo = new UserInfo();
					userInfo.homeImg = home_url;
					LoveApplication.getInstance().userInfo.homeImg = home_url;
					StoreLoginHelper
							.writeuserinfo(LoveApplication.getInstance().userInfo);
					CoupleManager.getInstance().editUserInfo(userInfo,
							editHandler);// 上传主页换背景
					ToastUtil.showShortToast("上传成功");
				}
				break;
			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;
			}

		};
	};

	/**
	 * Handles the bind-application reply. doBindApply returns an id, and only an id above 0 is
	 * pushed to the other side with the BIND_APPLY action. Zero or less ends silently.
	 */
	private Handler bindHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.d(TAG, "bind apply return handler ===> " + msg.obj);
			switch (msg.what) {
			case 300:
				int bindId = CoupleManager.getInstance().doBindApply(msg.obj);
				if (bindId > 0) {
					ToastUtil.showShortToast("绑定申请成功");
					CoupleManager.getInstance().pushMessage("发送了绑定申请",
							bindId + "", JPushAction.BIND_APPLY.getValue(),
							new DoHandler());
				}
				break;
			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;
			}

		};
	};

	/**
	 * Deletes the named database of this app through Context.deleteDatabase; the unbind broadcast
	 * uses it to drop "couple.db".
	 */
	public static void cleanDatabaseByName(Context context, String dbName) {

		context.deleteDatabase(dbName);

	}

	/**
	 * A message with what 101 redraws the whole screen from the shared user objects and then asks
	 * the server for pending bind applications, whose reply goes to applyListhandler.
	 */
	@Override
	public void handleDefMessage(Message msg) {
		switch (msg.what) {
		case 101:
			refreshView();
			CoupleManager.getInstance().BindApplyList(applyListhandler);
			break;
		}
	}

	/**
	 * Shows a one-button notice. The size is set after show(), in dp scaled by density: with a
	 * density of 2.0 the window becomes 474 by 230 pixels.
	 */
	public void showMyDialog(String message) {
		HomeBindDialog dialog12 = new HomeBindDialog(HomeActivity.this, message,
				"确定");
		dialog12.show();
		WindowManager.LayoutParams lp12 = dialog12.getWindow().getAttributes();
		lp12.width = (int) (237 * LoveApplication.getInstance().density);
		lp12.height = (int) (115 * LoveApplication.getInstance().density);
		dialog12.getWindow().setAttributes(lp12);
	}

	/**
	 * Shows only the first pending bind application, passing its member id, application id and
	 * nickname to ApplyDialog; an empty list shows nothing.
	 */
	private Handler applyListhandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.d(TAG, "bind apply list return handler ===> " + msg.obj);
			switch (msg.what) {
			case 300:
				List<BindApply> applyList = CoupleManager.getInstance()
						.doApplyList(msg.obj);
				if (!applyList.isEmpty()) {
					BindApply ba = applyList.get(0);
					new ApplyDialog().showDialog(ba.memId,ba.id,applyList.get(0).nickName,
							HomeActivity.this);
				}
				break;
			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;
			}

		};
	};

	/**
	 * Applies a confirmed bind-time change. The pending updateDate is copied into both userInfo
	 * and bindMemInfo, both are saved, and updateDate is cleared. The day label is then recomputed
	 * and the partner gets an UP_LOVETIME push addressed to its id.
	 */
	private Handler updateBindTimeHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.d(TAG, "updateBindTime return handler ===> " + msg.obj);
			switch (msg.what) {
			case 300:
				if (CoupleManager.getInstance().doInterfaceSuccess(msg.obj) == 1) {
					if (updateDate != null) {
						LoveApplication.getInstance().userInfo.bindTime = updateDate;
						LoveApplication.getInstance().bindMemInfo.bindTime = updateDate;
						StoreLoginHelper
								.writeuserinfo(LoveApplication.getInstance().userInfo);
						StoreLoginHelper
								.writeMemInfo(LoveApplication.getInstance().bindMemInfo);
						updateDate = null;
						initLoveTime();
						CoupleManager
								.getInstance()
								.pushMessage(
										"亲爱的我更改了恋爱时间",
										LoveApplication.getInstance().bindMemInfo.id
												+ "",
										JPushAction.UP_LOVETIME.getValue(),
										new DoHandler());
					}
				}
				break;
			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;
			}
			// Sits outside the switch, so the progress dialog closes for every reply, errors
			// included.
			CoupleManager.getInstance().closeProgressDialog();

		};
	};

	/**
	 * Handles a location reply. A null Location does nothing. Otherwise any non-empty id list is
	 * first marked read on the server, then a confirm dialog offers to open the map screen with
	 * the Location as the "location" extra.
	 */
	private Handler LocHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.d(TAG, "Location return handler ===> " + msg.obj);
			switch (msg.what) {
			case 300:
				final Location mLocation = CoupleManager.getInstance()
						.doLocation(msg.obj);
				String ids;
				if (mLocation != null) {
					// Assigns ids inside the condition so one call both fetches and tests the
					// list; an empty or null list skips commitReadPos.
					if (((ids = CoupleManager.getInstance().doLocation_Ids(
							msg.obj)) != null)
							&& (!ids.equals(""))) {
						CoupleManager.getInstance().commitReadPos(ids,
								new DoHandler());
					}
					DialogUtil.showConfirmDialog(HomeActivity.this,
							R.string.exit_title, "收到对方发送的位置,是否要查看地图导航?",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Intent intent = new Intent(
											HomeActivity.this,
											BaiduMapWebViewActivity.class);
									intent.putExtra("location", mLocation);
									startActivity(intent);
								}
							});
				}
				break;
			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;
			}
		};
	};

	/**
	 * imageLoader
	 */
	private ImageLoadingListener imageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		// On a failed load the head falls back to a built-in drawable: sex "1" picks boy_head and
		// any other value picks girl_head, whatever the view. The partner view with no partner
		// shows the invite image instead.
		@Override
		public void onLoadingFailed(String imageUri, View view,
				FailReason failReason) {
			if (view == girl_head) {
				if (LoveApplication.getInstance().bindMemInfo != null){
					girl_head.setImageResource(LoveApplication.getInstance().bindMemInfo.sex
							.equals("1") ? R.drawable.boy_head
							: R.drawable.girl_head);
				}else{
					girl_head.setImageResource(R.drawable.bind_another_bg);
				}
					
			} else if (view == boy_head) {
				// The user's head keeps its current image when userInfo is null.
				if (LoveApplication.getInstance().userInfo != null)
					boy_head.setImageResource(LoveApplication.getInstance().userInfo.sex
							.equals("1") ? R.drawable.boy_head
							: R.drawable.girl_head);
			}

		}

		// A loaded bitmap is cut round by Util.toRoundBitmap before display. An OutOfMemoryError
		// or other exception is only printed and leaves the view's previous image; a null bitmap
		// uses the same fallbacks as onLoadingFailed.
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				try {
					((ImageView) view).setImageBitmap(Util
							.toRoundBitmap(loadedImage));
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				if (view == girl_head) {
					if (LoveApplication.getInstance().bindMemInfo != null){
						girl_head.setImageResource(LoveApplication.getInstance().bindMemInfo.sex
								.equals("1") ? R.drawable.boy_head
								: R.drawable.girl_head);
					}else{
						girl_head.setImageResource(R.drawable.bind_another_bg);
					}
						
				} else if (view == boy_head) {
					boy_head.setImageResource(LoveApplication.getInstance().userInfo.sex
							.equals("1") ? R.drawable.boy_head
							: R.drawable.girl_head);
				}
			}

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};
	/**
	 * Flags set by agreeReceiver for a head or nickname push, telling userInfoHandler which
	 * partner view to redraw after the refetch. They are reset once used, and head takes priority
	 * when both are set.
	 */
	private boolean upHEAD = false;
	private boolean upNICK = false;

	/**
	 * 动态注册广播
	 */
	private ConnectionChangeReceiver changeReceiver = new ConnectionChangeReceiver();
	private BroadcastReceiver agreeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// bindMemInfo is already refreshed before this broadcast, because processCustomMessage
			// calls setBindMemInfo first for RECEIVER_BIND. The partner views are filled from it,
			// and an awake value other than 0 shows the sun icon.
			if ("com.demo.couple.receiverBind".equals(action)) {
				weather_girl.setVisibility(View.VISIBLE);
				girl_location.setVisibility(View.VISIBLE);
				ImageLoader
						.getInstance()
						.displayImage(
								LoveApplication.getInstance().bindMemInfo.head,
								girl_head, imageLoadingListener);
				girl_name.setText(LoveApplication.getInstance().bindMemInfo.nickName);
				girl_location
						.setText(LoveApplication.getInstance().bindMemInfo.city);

				weather_girl
						.setImageResource(LoveApplication.getInstance().bindMemInfo.awake != 0 ? R.drawable.sun_icon
								: R.drawable.moon_icon);
				initLoveTime();
			} else if ("com.demo.couple.unbind".equals(action)) {
				// Returns the partner side to its invite state and drops the partner both in
				// memory and in storage. initLoveTime then hides the day label, since bindMemInfo
				// is now null, and the couple database is deleted, with any failure only printed.
				weather_girl.setVisibility(View.GONE);
				girl_location.setVisibility(View.GONE);
				girl_head.setBackgroundDrawable(null);
				girl_head.setImageResource(R.drawable.bind_another_bg);
				girl_name.setText("邀请");
				LoveApplication.getInstance().bindMemInfo = null;
				StoreLoginHelper.clearBindMemInfo();
				initLoveTime();
				try {
					cleanDatabaseByName(HomeActivity.this, "couple.db");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if ("com.demo.couple.getup".equals(action)) {
				// A wake-up request only shows a notice; no state changes.
				showMyDialog("亲爱的该起床了");
			} else if ("com.demo.couple.sleep".equals(action)) {
				showMyDialog("亲爱的我睡觉了");
				// The sleep and wake actions skip the update without bindMemInfo. The awake state
				// is saved before the icon is redrawn from it.
				if (LoveApplication.getInstance().bindMemInfo != null) {
				LoveApplication.getInstance().bindMemInfo.awake = 0;
				StoreLoginHelper
						.writeMemInfo(LoveApplication.getInstance().bindMemInfo);
				weather_girl
						.setImageResource(LoveApplication.getInstance().bindMemInfo.awake != 0 ? R.drawable.sun_icon
								: R.drawable.moon_icon);
				}
			} else if ("com.demo.couple.uphead".equals(action)
					|| "com.demo.couple.upbirthday".equals(action)
					|| "com.demo.couple.upemail".equals(action)
					|| "com.demo.couple.upnickname".equals(action)
					|| "com.demo.couple.uplovetime".equals(action)) {
				// All five profile-change actions refetch user info. Only head and nickname set a
				// flag, because the other fields are not drawn until refresh or recomputed in
				// userInfoHandler.
				if ("com.demo.couple.uphead".equals(action)) {
					upHEAD = true;
				} else if ("com.demo.couple.upnickname".equals(action)) {
					upNICK = true;
				}
				CoupleManager.getInstance().getUserInfo(userInfoHandler);
			} else if ("com.demo.couple.newsmsg".equals(action)) {
				// The unread-chat marker is shown only while a partner is bound.
				if(LoveApplication.getInstance().bindMemInfo != null){
					chatImg_.setVisibility(View.VISIBLE);
				}
			} else if("com.demo.couple.nosleep".equals(action)){
				// Mirrors the sleep action with awake set to 1, so the sun icon is drawn.
				showMyDialog("亲爱的我醒了");
				if (LoveApplication.getInstance().bindMemInfo != null) {
				LoveApplication.getInstance().bindMemInfo.awake = 1;
				StoreLoginHelper
						.writeMemInfo(LoveApplication.getInstance().bindMemInfo);
				weather_girl
						.setImageResource(LoveApplication.getInstance().bindMemInfo.awake != 0 ? R.drawable.sun_icon
								: R.drawable.moon_icon);
				}
			}
		}
	};

	/**
	 * Handles the refetched user info. doLogin consumes the reply, then the flagged partner head
	 * or name is redrawn from bindMemInfo. The day count is recomputed on every successful reply,
	 * which covers a changed love time.
	 */
	Handler userInfoHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.e(TAG, "userInfo Handler ===> " + msg.obj);
			switch (msg.what) {
			case 300:
				CoupleManager.getInstance().doLogin(msg.obj);
				if (upHEAD) {
					ImageLoader
							.getInstance()
							.displayImage(
									LoveApplication.getInstance().bindMemInfo.head,
									girl_head, imageLoadingListener);
					upHEAD = false;
				} else if (upNICK) {
					girl_name.setText(LoveApplication.getInstance().bindMemInfo.nickName);
					upNICK = false;
				}

				initLoveTime();
				break;
			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;
			}
		};
	};

	/**
	 * Registers agreeReceiver for the eleven app actions listed here. Actions that
	 * processCustomMessage sends but this filter omits never reach this activity.
	 */
	private void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.demo.couple.receiverBind");
		filter.addAction("com.demo.couple.unbind");
		filter.addAction("com.demo.couple.getup");
		filter.addAction("com.demo.couple.sleep");
		filter.addAction("com.demo.couple.nosleep");
		filter.addAction("com.demo.couple.newsmsg");
		filter.addAction("com.demo.couple.uplovetime");
		filter.addAction("com.demo.couple.upnickname");
		filter.addAction("com.demo.couple.upemail");
		filter.addAction("com.demo.couple.upbirthday");
		filter.addAction("com.demo.couple.uphead");
		// From API 33 a dynamically registered receiver must state whether it is exported.
		// RECEIVER_NOT_EXPORTED limits these actions to broadcasts from this app, and below API 33
		// a permission that only this app holds does.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(agreeReceiver, filter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(agreeReceiver, filter, Constant.APP_BROADCAST_PERMISSION, null);
		}

		// 监听网络
		IntentFilter filter_change = new IntentFilter();
		// Watches network changes with the platform connectivity broadcast, which needs no export
		// flag or permission here.
		filter_change.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(changeReceiver, filter_change);
	}

	/**
	 * Releases both receivers registered in register. It is called only from onDestroy, so each
	 * registration from onCreate is undone once.
	 */
	private void unRegister() {
		unregisterReceiver(agreeReceiver);
		unregisterReceiver(changeReceiver);
	}

	/**
	 * photo_name is restored before anything else so a pending camera or crop result can still
	 * find its file. initView assigns the view fields before register, because the receiver
	 * callbacks write to those views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			photo_name = savedInstanceState.getString("photo_name");
		}
		setContentView(R.layout.home);

		autoLogin();

		initView();

		register();

		setAlias();

		ChatManager.getInstance().initClient(this);
		
	}


	/**
	 * Reads the "action" integer from a push payload and maps it to a JPushAction; a payload
	 * without that key does nothing, and malformed JSON is only printed. Most actions become
	 * broadcasts for receivers such as agreeReceiver. The two refusal actions show a toast
	 * directly.
	 */
	private void processCustomMessage(Context context, String value) {
		try {
			JSONObject jObject = new JSONObject(value);
			if (jObject.has("action")) {
				int action = jObject.getInt("action");
				JPushAction jPushAction = JPushAction.convert(action);
				Log.e(TAG, "#########jpush action : " + jPushAction);
				switch (jPushAction) {
				case BIND_APPLY:
					context.sendBroadcast(new Intent(
							"com.demo.couple.pushMessage"));
					break;
				case RECEIVER_BIND:
					// Refreshes the partner data before broadcasting, so receivers read the new
					// bindMemInfo.
					CoupleManager.getInstance().setBindMemInfo();
					context.sendBroadcast(new Intent(
							"com.demo.couple.receiverBind"));
					break;
				case UNBIND:
					context.sendBroadcast(new Intent("com.demo.couple.unbind"));
					break;
				case SEND_LOCATION:
					context.sendBroadcast(new Intent(
							"com.demo.couple.receivePosList"));
					break;
				case SEND_THUMBSKISS:
					// Kiss and paint requests are forwarded only when isClickJpush is set, and the
					// flag is cleared so one tap on a notification forwards at most once.
					if (LoveApplication.getInstance().isClickJpush) {
						context.sendBroadcast(new Intent(
								"com.demo.couple.sendkiss"));
						LoveApplication.getInstance().isClickJpush = false;
					}
					break;
				case REFUSE_THUMBKISS:
					ToastUtil.showShortToast("您亲爱的拒绝了您的手指吻请求");
					break;
				case SLEEP:
					context.sendBroadcast(new Intent(
							"com.demo.couple.sleep"));
					break;
				case NOSLEEP:
					context.sendBroadcast(new Intent(
							"com.demo.couple.nosleep"));
					break;
				case GET_UP:
					context.sendBroadcast(new Intent(
							"com.demo.couple.getup"));
					break;
				case UP_LOVETIME:
					context.sendBroadcast(new Intent(
							"com.demo.couple.uplovetime"));
					break;
				case UP_BIRTHDAY:
					context.sendBroadcast(new Intent(
							"com.demo.couple.upbirthday"));
					break;
				case UP_NICKNAME:
					context.sendBroadcast(new Intent(
							"com.demo.couple.upnickname"));
					break;
				case UP_HEAD:
					context.sendBroadcast(new Intent(
							"com.demo.couple.uphead"));
					break;
				case UP_EMAIL:
					context.sendBroadcast(new Intent(
							"com.demo.couple.upemail"));
					break;
				case PAINT:
					if (LoveApplication.getInstance().isClickJpush) {
						context.sendBroadcast(new Intent(
								"com.demo.couple.paint"));
						LoveApplication.getInstance().isClickJpush = false;
					}
					break;
				case REFUSE_PAINT:
					ToastUtil.showShortToast("您亲爱的拒绝了你的画图邀请");
					break;
				default:
					break;

				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 检查自动登陆
	 */
	private void autoLogin() {
		// A "login" extra of "no" starts an automatic login with mHandler, and only when stored
		// user info exists. Any other value, including a missing extra, asks for pending bind
		// applications instead.
		if ("no".equals(getIntent().getStringExtra("login"))) {
			if (LoveApplication.getInstance().userInfo != null) {
				new LoginRequest(mHandler).autoLogin();
			}
		} else {
			CoupleManager.getInstance().BindApplyList(applyListhandler);
		}
	}

	/**
	 * 设置别名
	 */
	private void setAlias() {
		// Registers the user id as the JPush alias with no tags, so pushes sent to that id reach
		// this device; the callback only logs the result.
		if (LoveApplication.getInstance().userInfo != null) {
			Log.e(TAG,
					"uid : "
							+ LoveApplication.getInstance().userInfo.id);
			JPushInterface.setAliasAndTags(
					HomeActivity.this,
					LoveApplication.getInstance().userInfo.id
							+ "",
					null, new TagAliasCallback() {
						@Override
						public void gotResult(int arg0, String arg1,
								Set<String> arg2) {
							Log.e(TAG, "arg0 : " + arg0 + ">> << arg2 :  "
									+ arg1);
						}
					});
		}
		// The current location is uploaded only when the located city is known; the literal text
		// "null" counts as unknown, as does an empty string.
		if (LoveApplication.getInstance().mLocation.city != null
				&& !LoveApplication.getInstance().mLocation.city.equals("")
				&& !LoveApplication.getInstance().mLocation.city.equals("null")) {
			CoupleManager.getInstance().uploadLocation(0, "", new DoHandler());
		}
	}

	/**
	 * 定位成功
	 */
	public void PositioningSuccess() {
		// Fills the user's city from the located city when it is missing, empty or "null", shows
		// it and uploads the location. It does nothing before userInfo exists.
		if(LoveApplication.getInstance().userInfo != null){
			if (LoveApplication.getInstance().userInfo.city == null
					|| "".equals(LoveApplication.getInstance().userInfo.city)
					|| "null".equals(LoveApplication.getInstance().userInfo.city)) {
				LoveApplication.getInstance().userInfo.city = LoveApplication
						.getInstance().mLocation.city;
			}
			boy_location
					.setText(LoveApplication.getInstance().userInfo.city == null ? ""
							: LoveApplication.getInstance().userInfo.city);
			CoupleManager.getInstance().uploadLocation(0, "", new DoHandler());
		}
	}

	@Override
	protected void onRestart() {
		// Coming back to this screen redraws the user's own avatar and nickname from userInfo; an
		// empty head URL skips the image load and keeps the current image.
		if (LoveApplication.getInstance().userInfo != null) {
			if (!"".equals(LoveApplication.getInstance().userInfo.head)) {
				ImageLoader.getInstance().displayImage(
						LoveApplication.getInstance().userInfo.head, boy_head,
						imageLoadingListener);
			}
			boy_name.setText(LoveApplication.getInstance().userInfo.nickName);
		}
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The push payload comes through the launching intent and is removed once handled, so
		// onResume acts on it only once.
		String value = getIntent().getStringExtra("value");
		if ((value != null) && (!"".equals(value))) {
			getIntent().removeExtra("value");
			processCustomMessage(this, value);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Clears the shared user and partner objects, so any later screen must reload them. It also
	 * closes the chat client, unregisters the receivers and destroys ImageLoader, and a
	 * NullPointerException from that last call is only printed.
	 */
	@Override
	protected void onDestroy() {
		LoveApplication.getInstance().userInfo = null;
		LoveApplication.getInstance().bindMemInfo = null;

		Log.e("", ">>>>home: onDestroy");
		ChatManager.getInstance().close();
		unRegister();
		try {
			ImageLoader.getInstance().destroy();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		super.onDestroy();
	}

	/**
	 * 初始化恋爱日期
	 */
	private void initLoveTime() {
		// Without a partner or a bind time the label is hidden. Otherwise today is formatted to
		// yyyy-MM-dd and parsed back, so the time of day drops out. The bind time is parsed with
		// the same pattern, which reads only its leading date. A ParseException leaves the label
		// as it was.
		if (LoveApplication.getInstance().bindMemInfo == null
				|| LoveApplication.getInstance().bindMemInfo.bindTime == null
				|| LoveApplication.getInstance().bindMemInfo.bindTime.equals("")) {
			love_message.setVisibility(View.INVISIBLE);
		} else {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date datt = new Date();
			String currentDate = sdf.format(datt);
			Date dateb;
			try {
				dateb = sdf.parse(currentDate);
				Date datea = sdf
						.parse(LoveApplication.getInstance().bindMemInfo.bindTime);
				day = CalendarUtilClass.getGapCount(datea, dateb);
				setText(PRE_STR + day + LAST_STR);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Wires the tab menu, whose dismiss callback hides its two background views. It then looks up
	 * the views, sets this activity as their click handler and draws the current state through
	 * refreshView.
	 */
	private void initView() {
		love_message = (TextView) findViewById(R.id.tv_love_message);
		menuView = new TabView(HomeActivity.this);
		menuView.initView(findViewById(R.id.tabShowBg),
				findViewById(R.id.tab_ImgBg));
		menuView.setOnTabViewDismisListener(new TabView.OnTabViewDismisListener() {
			@Override
			public void disMiss() {
				findViewById(R.id.tabShowBg).setVisibility(View.INVISIBLE);
				findViewById(R.id.tab_ImgBg).setVisibility(View.INVISIBLE);
			}
		});

		findViewById(R.id.chatLay).setOnClickListener(this);
		findViewById(R.id.settingLay).setOnClickListener(this);

		love_message.setOnClickListener(this);
		chatImg_ = (ImageView) findViewById(R.id.chatImg_);
		chatImg_.setVisibility(View.INVISIBLE);
		
		iv_love = (ImageView) findViewById(R.id.iv_love);
		iv_take = (ImageView) findViewById(R.id.iv_take);
		main_layout = (RelativeLayout) findViewById(R.id.layout_middle);
		girl_head = (ImageView) findViewById(R.id.iv_girl);
		weather_girl = (ImageView) findViewById(R.id.iv_weather_girl);
		girl_name = (TextView) findViewById(R.id.tv_girl_name);
		girl_location = (TextView) findViewById(R.id.tv_girl_location);
		boy_head = (ImageView) findViewById(R.id.iv_boy);
		weather_boy = (ImageView) findViewById(R.id.iv_weather_boy);
		boy_name = (TextView) findViewById(R.id.tv_boy_name);
		boy_location = (TextView) findViewById(R.id.tv_boy_location);

		boy_head.setOnClickListener(this);
		girl_head.setOnClickListener(this);
		iv_love.setOnClickListener(this);
		iv_take.setOnClickListener(this);
		refreshView();
		// On first start the help overlay is shown and the day label hidden; the tab menu expands
		// after 500 ms, once the layout is on screen.
		if(LoveApplication.getInstance().isFirstStartUp){//是否第一次起动
			help_BG = findViewById(R.id.help_BG);
			help_1 = (ImageView) findViewById(R.id.help_1);
			help_2 = (ImageView) findViewById(R.id.help_2);
			help_BG.setVisibility(View.VISIBLE);
			help_1.setVisibility(View.VISIBLE);
			help_2.setVisibility(View.VISIBLE);
			help_1.setOnClickListener(onClickListener);
			help_2.setOnClickListener(onClickListener);
			love_message.setVisibility(View.INVISIBLE);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					menuView.allOutTab();
				}
			},500);
		}
	}

	/**
	 * Sets built-in avatars by sex as placeholders: "1" gives boy_head and any other value
	 * girl_head. With no partner the invite image is used. invalidateView later starts network
	 * loads that replace them.
	 */
	private void invalidateHeadView() {
		if (LoveApplication.getInstance().bindMemInfo != null)
			girl_head.setImageResource(LoveApplication.getInstance().bindMemInfo.sex
					.equals("1") ? R.drawable.boy_head : R.drawable.girl_head);
		else
			girl_head.setImageResource(R.drawable.bind_another_bg);
		if (LoveApplication.getInstance().userInfo != null)
			boy_head.setImageResource(LoveApplication.getInstance().userInfo.sex
					.equals("1") ? R.drawable.boy_head : R.drawable.girl_head);
	}

	/**
	 * Recomputes the day label first, then sets placeholder heads, then starts the network image
	 * loads that overwrite those placeholders.
	 */
	private void refreshView() {
		initLoveTime();
		invalidateHeadView();
		invalidateView();
	}

	/**
	 * Does nothing until userInfo exists. ImageLoader is initialised here with the default
	 * configuration before any displayImage call, because onDestroy destroys it.
	 */
	private void invalidateView() {
		if (LoveApplication.getInstance().userInfo != null) {
			ImageLoader.getInstance().init(
					ImageLoaderConfiguration.createDefault(this));
			if ((LoveApplication.getInstance().userInfo != null)
					&& (!"".equals(LoveApplication.getInstance().userInfo.head)))
				ImageLoader.getInstance().displayImage(
						LoveApplication.getInstance().userInfo.head, boy_head,
						imageLoadingListener);
			boy_name.setText(LoveApplication.getInstance().userInfo.nickName);
			// A missing or empty city is filled from the located city and kept in the shared
			// userInfo.
			if (LoveApplication.getInstance().userInfo.city == null
					|| "".equals(LoveApplication.getInstance().userInfo.city)) {
				LoveApplication.getInstance().userInfo.city = LoveApplication
						.getInstance().mLocation.city;
			}
			boy_location
					.setText(LoveApplication.getInstance().userInfo.city == null ? ""
							: LoveApplication.getInstance().userInfo.city);
			weather_boy
					.setImageResource(LoveApplication.getInstance().userInfo.awake == 0 ? R.drawable.moon_icon
							: R.drawable.sun_icon);
			// With no partner the partner side shows the invite state; otherwise it shows the
			// partner's head, name, city and awake icon.
			if (LoveApplication.getInstance().bindMemInfo == null) {
				weather_girl.setVisibility(View.GONE);
				girl_location.setVisibility(View.GONE);
				girl_head.setBackgroundDrawable(null);
				girl_head.setImageResource(R.drawable.bind_another_bg);
				girl_name.setText("邀请");
			} else {
				ImageLoader.getInstance().displayImage(
						LoveApplication.getInstance().bindMemInfo.head,
						girl_head, imageLoadingListener);
				girl_name.setText(LoveApplication.getInstance().bindMemInfo.nickName);
				girl_location
						.setText(LoveApplication.getInstance().bindMemInfo.city);
				weather_girl
						.setImageResource(LoveApplication.getInstance().bindMemInfo.awake != 0 ? R.drawable.sun_icon
								: R.drawable.moon_icon);
			}
			// The background is loaded into a throwaway ImageView only to receive the bitmap,
			// which then becomes the middle layout's background. A failed or cancelled load leaves
			// the current background.
			if ((LoveApplication.getInstance().userInfo != null)
					&& (!"".equals(LoveApplication.getInstance().userInfo.homeImg)))
				ImageLoader.getInstance().displayImage(
						LoveApplication.getInstance().userInfo.homeImg,
						new ImageView(this), new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String arg0, View arg1) {
							}

							@Override
							public void onLoadingFailed(String arg0, View arg1,
									FailReason arg2) {
							}

							@Override
							public void onLoadingComplete(String arg0,
									View arg1, Bitmap arg2) {
								main_layout.setBackgroundDrawable(new BitmapDrawable(arg2));
							}

							@Override
							public void onLoadingCancelled(String arg0,
									View arg1) {
							}
						});
		}
	}

	/**
	 * Styles only the number between PRE_STR and LAST_STR. PRE_STR is nine characters long, so for
	 * a count of 5, start is 9 and LAST_STR is found at 10, so [9,10) covers "5". A count of 123
	 * covers [9,12). The number gets the love font colour, 36 dip and bold, and the label is made
	 * visible.
	 */
	private void setText(String sid) {
		int start = sid.indexOf(PRE_STR) + PRE_STR.length();
		int end = sid.indexOf(LAST_STR);

		SpannableStringBuilder sb = new SpannableStringBuilder(sid);

		ForegroundColorSpan fcs = new ForegroundColorSpan(getResources()
				.getColor(R.color.love_font_color));
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(36, true);
		StyleSpan bss = new StyleSpan(Typeface.BOLD);

		sb.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(ass, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sb.setSpan(bss, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		love_message.setVisibility(View.VISIBLE);
		love_message.setText(sb);
	}

	/**
	 * While the tab menu is expanded, any tap only collapses it. While the help overlay is
	 * visible, taps are ignored.
	 */
	@Override
	public void onClick(View v) {
		if(menuView != null){
			if(!menuView.isIn()){
				menuView.allInTab();
				return;
			}
		}
		if(help_BG != null && help_BG.getVisibility() == View.VISIBLE){
			return;
		}
		switch (v.getId()) {
		case R.id.tv_love_message:
			// Opens the picker at the date part of bindTime, the text before the first space. A
			// chosen date whose gap to today is below 1 is rejected with a toast. Otherwise the
			// date waits in updateDate until updateBindTimeHandler confirms it.
			if (LoveApplication.getInstance().bindMemInfo != null
					&& LoveApplication.getInstance().bindMemInfo.bindTime != null) {
				String[] oldTime = LoveApplication.getInstance().bindMemInfo.bindTime
						.split(" ");
				String birthday = oldTime[0];
				DateTimePickerDialog DTPdialog = new DateTimePickerDialog(
						HomeActivity.this, birthday, "");
				DTPdialog
						.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {
							@Override
							public void OnDateTimeSet(AlertDialog dialog,
									String date) {
								try {
									SimpleDateFormat sdf = new SimpleDateFormat(
											"yyyy-MM-dd");
									Date datt = new Date();
									String currentDate = sdf.format(datt);
									Date dateb = sdf.parse(currentDate);
									Date datea = sdf.parse(date);
									if (CalendarUtilClass.getGapCount(datea,
											dateb) < 1) {
										ToastUtil.showShortToast("恋爱时间设置不正确!");
									} else {
										updateDate = date;
										CoupleManager.getInstance()
												.updateBindTime(
														HomeActivity.this,
														date,
														updateBindTimeHandler);
									}
								} catch (ParseException e) {
									e.printStackTrace();
								}
							}
						});
				DTPdialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				DTPdialog.setTitle("选择绑定时间");
				DTPdialog.show();
				WindowManager.LayoutParams lp = DTPdialog.getWindow()
						.getAttributes();
				// Widens the picker to 280 dp after show(), when its window exists.
				lp.width = (int) (280 * LoveApplication.getInstance().density);
				DTPdialog.getWindow().setAttributes(lp);
			}

			break;
		case R.id.chatLay:
			// Without a partner, one of three hints is picked at random and chat is not opened.
			// Opening chat clears the unread marker.
			if(LoveApplication.getInstance().bindMemInfo == null){
				String[] hints = new String[]{"您还没有绑定对象!","绑定另一伴才能聊天哦!","邀请你的Ta一起聊聊吧"};
				ToastUtil.showShortToast(hints[new Random().nextInt(3)]);
				return;
			}
			chatImg_.setVisibility(View.INVISIBLE);
			startActivity(new Intent(HomeActivity.this, ChatActivity.class));
			break;
		case R.id.settingLay:
			startActivity(new Intent(HomeActivity.this, SettingActivity.class));
			break;
		case R.id.iv_boy:
			if (LoveApplication.getInstance().bindMemInfo != null
					&& LoveApplication.getInstance().userInfo != null) {
				// The message offered depends on the user's own awake value: 1 offers the
				// going-to-sleep text and any other value the woke-up text. The callback redraws
				// the user's icon from the current userInfo.awake.
				HomeBindDialog dialog12 = new HomeBindDialog(HomeActivity.this,
						LoveApplication.getInstance().userInfo.awake ==1?"亲爱的我睡觉了...":"亲爱的我醒了。",
						"发送", "取消",
						new HomeBindDialog.HomeBindDialogCallBack() {
							@Override
							public void callBack(String content) {
								weather_boy
										.setImageResource(LoveApplication.getInstance().userInfo.awake == 0 ? R.drawable.moon_icon
												: R.drawable.sun_icon);
							}
						});
				dialog12.show();
				WindowManager.LayoutParams lp12 = dialog12.getWindow()
						.getAttributes();
				lp12.width = (int) (237 * LoveApplication.getInstance().density);
				lp12.height = (int) (115 * LoveApplication.getInstance().density);
				dialog12.getWindow().setAttributes(lp12);
			}

			break;
		case R.id.iv_girl:
			// With no partner the tap opens BindDialog, whose text is sent as a bind application,
			// with the reply going to bindHandler. With a partner it opens the alarm dialog, whose
			// callback does nothing.
			if (LoveApplication.getInstance().bindMemInfo == null) {
				Dialog dialog = new BindDialog(HomeActivity.this,
						new BindDialog.ContentCallBack() {
							@Override
							public void callBack(String content) {
								CoupleManager.getInstance().bindApply(content,
										bindHandler);
							}
						});
				dialog.show();
				WindowManager.LayoutParams lpp = dialog.getWindow()
						.getAttributes();
				lpp.width = (int) (237 * LoveApplication.getInstance().density);
				lpp.height = (int) (115 * LoveApplication.getInstance().density);
				dialog.getWindow().setAttributes(lpp);
			}else{
				
				HomeBindDialog dialog23 = new HomeBindDialog(HomeActivity.this,
						"发起闹钟", "叫醒", "取消",
						new HomeBindDialog.HomeBindDialogCallBack() {
							@Override
							public void callBack(String content) {
							}
						});
				dialog23.show();
				WindowManager.LayoutParams lp23 = dialog23.getWindow()
						.getAttributes();
				lp23.width = (int) (237 * LoveApplication.getInstance().density);
				lp23.height = (int) (115 * LoveApplication.getInstance().density);
				dialog23.getWindow().setAttributes(lp23);
			}

			break;
		case R.id.iv_love:
			startActivity(new Intent(HomeActivity.this,
					CalendarSignInActivity.class));
			break;
		case R.id.iv_take:
			// Changing the background needs userInfo; without it the tap does nothing.
			if (LoveApplication.getInstance().userInfo == null)
			{

			} else {
				changeMainBg();
			}
			break;
		}
	}

	/**
	 * 更换HOME界面背景
	 */
	private void changeMainBg() {
		// Offers three choices from the Home_Photo_Menu array. Choice 0 opens the camera with a
		// file under the upload folder, named by the current time in milliseconds. Choice 1 opens
		// the gallery. Both choices need an SD card, and both store the name in photo_name for
		// onActivityResult.
		String[] items = getResources().getStringArray(R.array.Home_Photo_Menu);
		IpAlert.showAlert(this, "", items, null,
				new IpAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {

						case 0:
							if (FileConstant.sdCardIsExist) {
								photo_name = System.currentTimeMillis() + ".jpg";
								Uri uri = Uri.fromFile(new File(
										FileConstant.SD_PATH
												+ FileConstant.UPLOAD_PHOTO_PATH,
										photo_name));
								Util.openCustomSystemCapture(HomeActivity.this,
										uri);
							}

							break;
						case 1:
							if (FileConstant.sdCardIsExist) {
								photo_name = System.currentTimeMillis() + ".jpg";
								Util.openSystemImage(HomeActivity.this);
							}

							break;
						case 2:
							// Restores the built-in background. The server is sent "none" while
							// the local homeImg becomes empty, which makes invalidateView skip the
							// background load.
							main_layout
									.setBackgroundResource(R.drawable.home_bg);
							UserInfo userInfo = new UserInfo();
							userInfo.homeImg = "none";
							LoveApplication.getInstance().userInfo.homeImg = "";
							StoreLoginHelper
									.writeuserinfo(LoveApplication.getInstance().userInfo);
							CoupleManager.getInstance().editUserInfo(userInfo,
									editHandler);// 一处主页换背景
							break;
						}
					}
				});

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * 保存当前实例
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending photo name across recreation; onCreate reads it back.
		outState.putString("photo_name", photo_name);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult requestCode" + requestCode
				+ " resultCode :" + resultCode);
		// A resultCode of 0 (RESULT_CANCELED) skips all three steps, so a cancelled capture, pick
		// or crop changes nothing.
		if (resultCode != 0) {

			// 选择拍照的图片
			if (requestCode == 1) {
				// The camera wrote to photo_name, so that file is cropped to a square of screen
				// width by screen width and overwritten in place.
				File picture = new File(FileConstant.SD_PATH
						+ FileConstant.UPLOAD_PHOTO_PATH, photo_name);
				Util.openSystemZoomImage(this, Uri.fromFile(picture),
						Uri.fromFile(picture),
						LoveApplication.getInstance().screenWidth,
						LoveApplication.getInstance().screenWidth);
			}

			// 选择手机相册的图片
			if (requestCode == 2) {
				// The gallery image is cropped into a new file, named by the current time, which
				// replaces the name chosen in changeMainBg.
				photo_name = System.currentTimeMillis() + ".jpg";

				Util.openSystemZoomImage(
						this,
						data.getData(),
						Uri.fromFile(new File(FileConstant.SD_PATH
								+ FileConstant.UPLOAD_PHOTO_PATH, photo_name)),
						LoveApplication.getInstance().screenWidth,
						LoveApplication.getInstance().screenWidth);
			}

			// 自定义系统裁剪界面返回，保存裁剪后的图片
			if (requestCode == 3) {
				String imagePath = FileConstant.SD_PATH
						+ FileConstant.UPLOAD_PHOTO_PATH + photo_name;
				Log.d(TAG, "image path : " + imagePath);
				// The cropped file is shown right away, before the upload, and uploadHandler then
				// saves the returned URL.
				main_layout.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeFile(imagePath)));
				CoupleManager.getInstance().uploadMedia(0, 2, imagePath,
						uploadHandler);
			}

		}
	}

	/**
	 * Left empty; this activity does its setup in onCreate and initView.
	 */
	@Override
	public void initListener() {
	}

	@Override
	public void initUi() {

	}

	@Override
	public void initData() {

	}
	
	
	/**
	 * Dismisses the help overlay. It collapses the tab menu, hides the three overlay views and
	 * re-runs initLoveTime so the label hidden on first start reappears when a bind time exists.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.help_1:
			case R.id.help_2:
				menuView.allInTab();
				help_1.setVisibility(View.GONE);
				help_2.setVisibility(View.GONE);
				help_BG.setVisibility(View.GONE);
				initLoveTime();
				break;
			}

		}
	};
}
