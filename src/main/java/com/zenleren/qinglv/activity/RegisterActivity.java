/*
 * Registration screen: the user gets an SMS code, enters it with a password and accepts the
 * agreement, and three handlers then chain registration, automatic login and the move to
 * RegisterNextActivity. codeHandler stores the server's code with the phone it was requested for
 * and runs a 60-second countdown through timerTask. Submit checks the input against those values
 * and the agreement button before calling CoupleManager.register with handler. On success, handler
 * logs in through loginHandler, which broadcasts the login-finish action and opens the next step.
 * onDestroy removes any pending countdown tick.
 */
package com.zenleren.qinglv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.setting.BmxyActivity;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.ToastUtil;

public class RegisterActivity extends BaseActivity{

	private static final String TAG = "RegisterActivity";

	private EditText phone;
	private EditText pwd;
	private EditText code;
	private RadioButton radioBtn;
	/**
	 * Mirrors the agreement button, and both click listeners keep it in step; the submit check
	 * reads the button itself.
	 */
	boolean ischeck;
	
	private Button register;
	private TextView click_code;
	private TextView ystk_tv;
	private TextView yes_ido;
	private String iditify_code = "";
	private String request_phone = "";
	private String code_phone = "";

	private static final int LONG_TIME = 60;
	private int spare_time;
	/**
	 * Each tick decrements spare_time and reposts on codeHandler after 1000 ms; at zero it stops
	 * reposting and re-enables the code label.
	 */
	private Runnable timerTask = new Runnable(){
	    public void run(){
	        spare_time -= 1;
	        if(spare_time == 0){
	        	click_code.setText("获取验证码");
	        	click_code.setEnabled(true);
	        }else{
		        click_code.setText(spare_time+"秒后重新发送");
		        codeHandler.postDelayed(timerTask, 1000);
	        }
	    }
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		
		this.initView();
	}

	@Override
	protected void onDestroy() {
		// Removing the pending tick stops timerTask from reposting and touching views after the
		// screen is gone.
		codeHandler.removeCallbacks(timerTask);
		super.onDestroy();
	}

	private void initView() {
		super.setTitle("注册");
		phone = (EditText) this.findViewById(R.id.et_phone);
		pwd = (EditText) this.findViewById(R.id.et_pwd);
		code = (EditText) this.findViewById(R.id.et_code);
		
		click_code = (TextView) this.findViewById(R.id.tv_code);
		
		ystk_tv = (TextView)findViewById(R.id.ystk_tv);
		yes_ido = (TextView)findViewById(R.id.yes_ido);
		radioBtn = (RadioButton) findViewById(R.id.radioBtn);
		// Seeds the flag from the layout's initial state before the listeners begin toggling it.
		ischeck = radioBtn.isChecked();
		radioBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A RadioButton does not uncheck when clicked, so flipping the flag and applying
				// it lets a click on a checked button clear it.
				ischeck = !ischeck;
				radioBtn.setChecked(ischeck);
			}
		});
		yes_ido.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A click on the label toggles the button directly and then resyncs the flag from
				// the button.
				radioBtn.setChecked(!radioBtn.isChecked());
				ischeck = radioBtn.isChecked();
			}
		});
		ystk_tv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RegisterActivity.this,BmxyActivity.class));
				
			}
		});
		click_code.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Only this emptiness check trims; the untrimmed text is sent and later compared
				// with code_phone.
				if(!"".equals(phone.getText().toString().trim())){
					request_phone = phone.getText().toString();
					CoupleManager.getInstance().getIdentifyCode(request_phone, codeHandler);
				}else{
					ToastUtil.showShortToast("手机号不能为空");
				}
			}
		});
		
		register = (Button) this.findViewById(R.id.btn_register);
		register.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Checks run in order (code present, then code and phone matching the last
				// successful request, then agreement accepted), and the first failure shows its
				// toast and stops.
				if("".equals(code.getText().toString())){
					ToastUtil.showShortToast("请输入验证码");
				}else if(!iditify_code.equals(code.getText().toString()) || !code_phone.equals(phone.getText().toString())){
					ToastUtil.showShortToast("验证码输入错误");
				}else if(!radioBtn.isChecked()){
					ToastUtil.showShortToast("您还没有同意网络使用协议");
				}else{
					CoupleManager.getInstance().register(phone.getText().toString(), pwd.getText().toString(), "", handler);
				}
			}
		});
	}
	
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	Log.d(TAG, "register return handler ===> "+msg.obj);
        	switch (msg.what) {
				case 300:
					int returnValue = CoupleManager.getInstance().doInterfaceSuccess(msg.obj);
					// Only 1 counts as success; other values show nothing.
					if(returnValue == 1){
						ToastUtil.showShortToast("注册成功");
						// null fills the slot where LoginActivity passes itself; the fields are
						// read again when the reply arrives, so the login uses whatever they hold
						// at that moment.
						CoupleManager.getInstance().login(null, phone.getText().toString(), pwd.getText().toString(), loginHandler);
					}
					break;
				case 500:
				case 520:
					ToastUtil.showShortToast("网络异常");
					break;
			}
        }
    };
    
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	Log.d(TAG, "login return handler ===> "+msg.obj);
        	switch (msg.what) {
				case 300:
					int isLogin = CoupleManager.getInstance().doLogin(msg.obj);
					if(isLogin == 1){
						// LoginActivity's receiver finishes that screen when this arrives, before
						// the next step opens.
						sendBroadcast(new Intent("com.demo.couple.login.finish"));
						startActivity(new Intent(RegisterActivity.this, RegisterNextActivity.class));
						RegisterActivity.this.finish();
					}
					break;
				case 500:
				case 520:
					ToastUtil.showShortToast("网络异常");
					break;
			}
        }
    };
	
	private Handler codeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	Log.d(TAG, "register return handler ===> "+msg.obj);
        	switch (msg.what) {
				case 300:
					String returnValue = CoupleManager.getInstance().doGetCode(msg.obj);
					// An empty string from doGetCode means no code was returned; the previous
					// code, phone and countdown are left as they were.
					if(!"".equals(returnValue)){
						iditify_code = returnValue;
						code_phone = request_phone;
						spare_time = LONG_TIME;
						click_code.setText(spare_time+"秒后重新发送");
						click_code.setEnabled(false);
						// Starts the countdown; the label already reads 60, and the first tick
						// shows 59 one second later.
						codeHandler.postDelayed(timerTask, 1000);
					}else{
						ToastUtil.showShortToast("获取验证码失败");
					}
					break;
				case 500:
				case 520:
					ToastUtil.showShortToast("网络异常");
					break;
			}
        }
    };
}
