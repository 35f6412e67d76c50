/*
 * Settings menu. Each row opens a settings sub-screen, the unbind row asks for confirmation and
 * then unbinds the current partner, and the logout button clears the stored login, broadcasts
 * EXIT_LOGIN and closes the screen. All rows share the single onClick switch keyed on view ids.
 * The unbind row is shown only while the application holds a bound member, and unBindHandler hides
 * it again after a successful unbind.
 */
package com.zenleren.qinglv.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.setting.AccountManagerActivity;
import com.zenleren.qinglv.activity.setting.CommonActivity;
import com.zenleren.qinglv.activity.setting.PrivacySafeActivity;
import com.zenleren.qinglv.activity.setting.UserFeedbackActivity;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.manager.DoHandler;
import com.zenleren.qinglv.model.JPushAction;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.view.QuestionDialog;
import com.zenleren.qinglv.util.ToastUtil;

public class SettingActivity extends BaseActivity implements OnClickListener {
	private static final String TAG = "ChatActivity";
	
	private RelativeLayout account,common,safe_prinvacy,version_update,feedback,unbind;
	private Button exit_login;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.setting);
        initView();
	}
	
	private void initView() {
		super.setTitle("设置");
		exit_login = (Button) findViewById(R.id.btn_exit_login);
		account = (RelativeLayout) this.findViewById(R.id.layout_account);
		common = (RelativeLayout) this.findViewById(R.id.layout_common);
		safe_prinvacy = (RelativeLayout) this.findViewById(R.id.layout_safe);
		version_update = (RelativeLayout) this.findViewById(R.id.layout_version);
		feedback = (RelativeLayout) this.findViewById(R.id.layout_feedback);
		unbind = (RelativeLayout) this.findViewById(R.id.layout_unbind);
		
		// Visibility is decided once, here; afterwards it changes only through unBindHandler.
		if (LoveApplication.getInstance().bindMemInfo == null) 
			unbind.setVisibility(View.GONE);
		else 
			unbind.setVisibility(View.VISIBLE);
		
		exit_login.setOnClickListener(this);
		account.setOnClickListener(this);
		common.setOnClickListener(this);
		safe_prinvacy.setOnClickListener(this);
		version_update.setOnClickListener(this);
		feedback.setOnClickListener(this);
		unbind.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch ( v.getId() ) {
		case R.id.layout_account:
			startActivity(new Intent(SettingActivity.this, AccountManagerActivity.class));
			break;
		case R.id.layout_common:
			startActivity(new Intent(SettingActivity.this, CommonActivity.class));
			break;
		case R.id.layout_safe:
			startActivity(new Intent(SettingActivity.this, PrivacySafeActivity.class));
			break;
		case R.id.layout_feedback:
			startActivity(new Intent(SettingActivity.this, UserFeedbackActivity.class));
			break;
		case R.id.layout_unbind:
			// The server call is made only when the dialog's listener fires; the member id is
			// turned into a string by concatenation.
			new QuestionDialog().showDialog("确定解除绑定吗?", SettingActivity.this, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					CoupleManager.getInstance().unBindExec(LoveApplication.getInstance().bindMemInfo.id + "",unBindHandler);
				}
			});
			break;
		case R.id.btn_exit_login:
			// Clears the stored login first, then broadcasts EXIT_LOGIN to any registered
			// receivers before closing this screen.
			StoreLoginHelper.clearLogin();
			sendBroadcast(new Intent("EXIT_LOGIN"));
			finish();
			break;
		}
	}
	
	/**
	 * Reply to unBindExec; local state changes only when doInterfaceSuccess returns 1.
	 */
	private Handler unBindHandler = new Handler(){
		public void handleMessage(Message msg) {
			Log.d(TAG, "Unbind apply return handler ===> " + msg.obj);
			switch ( msg.what ) {
			case 300:
				if (CoupleManager.getInstance().doInterfaceSuccess(msg.obj) == 1 ) {
					// The push to the partner reads bindMemInfo.id, so it must run before the next
					// line nulls bindMemInfo; its reply goes to a fresh DoHandler and is not
					// checked here.
					CoupleManager.getInstance().pushMessage("发送了解除绑定申请", LoveApplication.getInstance().bindMemInfo.id + "", JPushAction.UNBIND.getValue(), new DoHandler());
					LoveApplication.getInstance().bindMemInfo = null;
					unbind.setVisibility(View.GONE);
					// Other components learn of the unbind through this broadcast action; this
					// screen's row is already hidden above.
					sendBroadcast(new Intent("com.demo.couple.unbind"));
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
}
