/*
 * Sets a new password for the phone passed in the "phone" extra. The button checks the two fields
 * and sends ResetPwdRequest. Message 111 closes the screen with RESULT_OK for the caller.
 */
package com.zenleren.qinglv.activity.login;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.request_new.login.ResetPwdRequest;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.ToastUtil;

/**
 * 重置密码
 * 
 */
public class ResetPwdActivity extends BaseFragmentActivity{

	private static final String TAG = "ResetPwdActivity";
	
	/* UI */
	private EditText et_pwd,et_surepwd;
	private Button register;

	/* 变量 */
	private String phone;

	/* 消息处理 */
	@Override
	public void handleDefMessage(Message msg) {
		switch (msg.what) {
		case 111:
			displayToast("密码重置成功");
			// The result is set before finish so it is delivered to the caller.
			setResult(RESULT_OK);
			finish();
			break;

		default:
			break;
		}
	}

	/* 初始化 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.reset_pwd);
	}
	
	@Override
	public void initData() {
		setPageTitle("重置密码");
		// Null if the starter gave no "phone" extra; it is sent as is.
		phone = getIntent().getStringExtra("phone");
	}

	@Override
	public void initUi() {
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_surepwd=(EditText) findViewById(R.id.et_surepwd);
		register = (Button) findViewById(R.id.btn_register);
	}
	
	@Override
	public void initListener() {
		// Relies on initUi having already assigned register.
		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only an exactly empty string is rejected, so spaces pass.
				if ("".equals(et_pwd.getText().toString())) {
					ToastUtil.showShortToast("密码不能为空");
				} else if(!et_pwd.getText().toString().equals(et_surepwd.getText().toString())){
					ToastUtil.showShortToast("两次密码输入不一致");
				}else {
					new ResetPwdRequest(mHandler).sendRequest(phone, et_pwd.getText().toString());
					displayInnerLoadView();
				}
			}
		});
	}
}
