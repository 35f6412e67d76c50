/*
 * Password recovery screen: the user requests an SMS verification code for a phone number, then
 * submits it to continue to the gesture-password guide or the reset-password screen, and this
 * screen closes. The code click calls CoupleManager.getIdentifyCode with codeHandler. On a 300
 * reply, codeHandler stores the returned code with the phone it was requested for and starts a
 * 120-second countdown, which timerTask drives by reposting itself on that handler. Submit only
 * compares the input against those stored values, so a code must be obtained first.
 */
package com.zenleren.qinglv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.pwd.GuideGesturePasswordActivity;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.ToastUtil;

public class FindPwdActivity extends BaseActivity{

	private static final String TAG = "FindPwdActivity";

	private EditText phone;
	private EditText code;
	private Button register;
	private TextView click_code;
	/**
	 * Holds the code from the last successful request and stays empty until one arrives; empty
	 * input is rejected before it is compared.
	 */
	private String iditify_code = "";
	/**
	 * Captures the phone at click time; it is copied into code_phone only on a successful reply,
	 * so a failed request leaves the stored pairing unchanged.
	 */
	private String request_phone = "";
	private String code_phone = "";

	private static final int LONG_TIME = 120;
	private int spare_time;
	/**
	 * Each tick decrements spare_time and reposts itself after 1000 ms until zero, then re-enables
	 * the label; starting from 120 the label reads 119 after one second, and the button returns
	 * after 120 ticks.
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
		setContentView(R.layout.find_pwd);
		
		this.initView();
	}

	private void initView() {
		super.setTitle("忘记密码");
		phone = (EditText) this.findViewById(R.id.et_phone);
		code = (EditText) this.findViewById(R.id.et_code);
		
		click_code = (TextView) this.findViewById(R.id.tv_code);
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
				if("".equals(phone.getText().toString())){
					ToastUtil.showShortToast("手机号不能为空");
				}else if("".equals(code.getText().toString())){
					ToastUtil.showShortToast("请输入验证码");
				}else if(!iditify_code.equals(code.getText().toString()) || !code_phone.equals(phone.getText().toString())){
					ToastUtil.showShortToast("验证码输入错误");
				}else{
					// The launching intent's "from" extra picks the destination: "unlock" opens
					// the gesture guide, while any other value, or none, opens the reset screen
					// with the phone attached.
					if("unlock".equals(getIntent().getStringExtra("from"))){
						startActivity(new Intent(FindPwdActivity.this, GuideGesturePasswordActivity.class));
					}else{
						startActivity(new Intent(FindPwdActivity.this, com.zenleren.qinglv.activity.login.ResetPwdActivity.class).putExtra("phone", phone.getText().toString()));
					}
					FindPwdActivity.this.finish();
				}
			}
		});
	}
	
	private Handler codeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	Log.d(TAG, "register return handler ===> "+msg.obj);
        	// 300 goes through doGetCode, 500 and 520 share a network-error toast, and other codes
        	// are ignored.
        	switch (msg.what) {
				case 300:
					String returnValue = CoupleManager.getInstance().doGetCode(msg.obj);
					// An empty result counts as failure, leaving the stored code, phone and
					// countdown untouched.
					if(!"".equals(returnValue)){
						iditify_code = returnValue;
						code_phone = request_phone;
						spare_time = LONG_TIME;
						click_code.setText(spare_time+"秒后重新发送");
						click_code.setEnabled(false);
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
