/*
 * Sets a new password for the number passed in the "phone" intent extra after checking the two
 * entries locally; handler closes the screen once the server reports success.
 */
package com.zenleren.qinglv.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.ToastUtil;

public class ResetPwdActivity extends BaseActivity {
	private static final String TAG = "ResetPwdActivity";

	private EditText et_pwd,et_surepwd;
	private Button register;
	private String phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_pwd);
		// Null if the caller set no extra; it is passed to resetPwd unchanged.
		phone = getIntent().getStringExtra("phone");
		initView();
	}
	
	/**
	 * Finishes only when doInterfaceSuccess returns 1; other 300 replies leave the form open
	 * silently, and 500 or 520 show a network-error toast.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			Log.d(TAG, "reset pwd return handler ===> " + msg.obj);
			switch ( msg.what ) {
			case 300:
				if (CoupleManager.getInstance().doInterfaceSuccess(msg.obj) == 1 ) {
					ToastUtil.showShortToast("密码重置成功");
					finish();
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
		super.setTitle("重置密码");
		
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		et_surepwd = (EditText) findViewById(R.id.et_surepwd);
		register = (Button) findViewById(R.id.btn_register);
		
		register.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: an empty first field is rejected before comparing, and a
				// blank confirmation against a filled first field fails as a mismatch.
				if ("".equals(et_pwd.getText().toString())) {
					ToastUtil.showShortToast("密码不能为空");
				} else if (!et_pwd.getText().toString().equals(et_surepwd.getText().toString())) {
					ToastUtil.showShortToast("两次密码输入不一致");
				} else {
					CoupleManager.getInstance().resetPwd(phone, et_pwd.getText().toString(),handler);
				}
			}
		});
		
	}
}
