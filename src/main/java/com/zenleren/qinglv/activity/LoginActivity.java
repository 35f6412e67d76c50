/*
 * Login screen: the login button passes the typed user name and password to CoupleManager.login
 * with handler, and the two underlined links open FindPwdActivity and RegisterActivity. handler
 * opens HomeActivity when doLogin returns 1, and it closes CoupleManager's progress dialog for
 * every reply. A receiver for the login-finish action is registered in onCreate and unregistered
 * in onDestroy. RegisterActivity sends that action after its own automatic login, and the receiver
 * then finishes this screen.
 */
package com.zenleren.qinglv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.ToastUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	
	private static final String TAG = "LoginActivity";

	private TextView tv_forget;
	private TextView tv_register;
	private Button login;
	
	private EditText user;
	private EditText pwd;
	
	/**
	 * Must pair with unRegister in onDestroy, because unregistering a receiver that was never
	 * registered throws.
	 */
	private void register(){
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.demo.couple.login.finish");
		this.registerReceiver(receiver, filter);
	}
	
	private void unRegister(){
		this.unregisterReceiver(receiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		this.initView();
		this.register();
	}

	@Override
	protected void onDestroy() {
		this.unRegister();
		super.onDestroy();
	}
	
	private void initView(){
		tv_forget = (TextView) this.findViewById(R.id.tv_forgetpwd);
		tv_register = (TextView) this.findViewById(R.id.tv_register);
		// setFlags replaces all of the paint's flags with the underline flag alone.
		tv_forget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
		tv_register.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
		
		login = (Button) this.findViewById(R.id.btn_login);
		login.setOnClickListener(this);
		tv_forget.setOnClickListener(this);
		tv_register.setOnClickListener(this);
		
		user = (EditText) this.findViewById(R.id.et_user);
		pwd = (EditText) this.findViewById(R.id.et_pwd);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			// This activity is the first argument here; RegisterActivity passes null in that
			// position.
			CoupleManager.getInstance().login(this, user.getText().toString(), pwd.getText().toString(), handler);
			break;
		case R.id.tv_forgetpwd:
			startActivity(new Intent(this, FindPwdActivity.class));
			break;
		case R.id.tv_register:
			startActivity(new Intent(this, RegisterActivity.class));
			break;
		}
	}
	
	private Handler handler = new Handler() {
	        @Override
	        public void handleMessage(Message msg) {
	        	Log.d(TAG, "login return handler ===> "+msg.obj);
	        	switch (msg.what) {
					case 300:
						int isLogin = CoupleManager.getInstance().doLogin(msg.obj);
						// Any value other than 1 leaves the user on this screen.
						if(isLogin == 1){
							startActivity(new Intent(LoginActivity.this, HomeActivity.class));
							LoginActivity.this.finish();
						}
						break;
					case 500:
					case 520:
						ToastUtil.showShortToast("网络异常");
						break;
				}
	        	// Runs after every message code, so the dialog closes on success, failure or
	        	// network error.
	        	CoupleManager.getInstance().closeProgressDialog();
	        }
	    };
	    
	    /**
	     * Finishes this screen for any broadcast matching the filter, whatever the intent carries.
	     */
	    private BroadcastReceiver receiver = new BroadcastReceiver(){ 
		    @Override
		    public void onReceive(Context context, Intent intent) {
		    	{
		    		LoginActivity.this.finish();
		    	}
		    } 
	    };
}
