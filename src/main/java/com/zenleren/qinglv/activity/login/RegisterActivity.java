/*
 * Collects a phone number, SMS code and password for a new account, checks the code on the device,
 * then sends the registration request. Results come back through handleDefMessage. Message 111
 * logs in with the same phone and password. Message 101 broadcasts "LoginFinish" and then either
 * offers referrer binding or opens RegisterNextActivity. Message 141 opens RegisterNextActivity
 * with PARAM_BIND_OK. The fields request_phone, code_phone and iditify_code carry state from the
 * code-request click, through its reply, to the register click.
 */
package com.zenleren.qinglv.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseActivity;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.activity.setting.BmxyActivity;
import com.zenleren.qinglv.bean.login.TuijianRenBean;
import com.zenleren.qinglv.request_new.login.BindInviteRequest;
import com.zenleren.qinglv.request_new.login.GetIdentifyCodeRequest;
import com.zenleren.qinglv.request_new.login.LoginRequest;
import com.zenleren.qinglv.request_new.login.RegisterRequest;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.RegetCodeButton;
import com.zenleren.qinglv.view.dialog.DialogBase;

public class RegisterActivity extends BaseFragmentActivity{

	private static final String TAG = "RegisterActivity";
	
	/* UI */
	private EditText phone, pwd,pwd_confirm,code;
	private RegetCodeButton click_code;
	private Button register;
	private RadioButton radioBtn; 
	private TextView ystk_tv,yes_ido;
	
	

	
	/**
	 * Filled only by message 15. An empty code input is rejected first, so registration cannot
	 * pass validation until a code has arrived.
	 */
	private String iditify_code = "";
	/**
	 * Holds the number typed at the moment the code was requested. It is copied into code_phone
	 * only when the code arrives, so the code stays tied to the number it was sent for even if the
	 * field is edited meanwhile.
	 */
	private String request_phone = "";
	private String code_phone = "";
	/**
	 * Mirrors the agreement radio button so its click handlers can toggle it.
	 */
	boolean ischeck;
	/**
	 * Set by message 111 when that message carries an object. A non-null value makes message 101
	 * show the binding dialog instead of going straight to the next page.
	 */
	private TuijianRenBean tuijianren;

	/* 消息处理 */
	@Override
	public void handleDefMessage(Message msg) {
		switch (msg.what) {
		case 15:
			if(msg.obj != null) {
				// The countdown starts only once a code is actually delivered, not when the
				// request is sent.
				click_code.startCount();
				iditify_code = (String)msg.obj;
				code_phone = request_phone;
			}
			break;
		case 101:			
			sendBroadcast(new Intent("LoginFinish"));
			// With a referrer, the page stays open until the binding reply (message 141) finishes
			// it.
			if(tuijianren !=null){
				showTuijianDlg();
			}else{
				startActivity(new Intent(RegisterActivity.this, RegisterNextActivity.class));
				finish();
			}
			break;
		case 111:
			if(msg.obj != null) {
				tuijianren = (TuijianRenBean) msg.obj;
				BaseActivity.setFromWhere("注册-成功", "网络返回");

			}
			
			
				// Logs in with the current contents of the phone and password fields, whether or
				// not a referrer came back.
				new LoginRequest(mHandler).sendRequest(phone.getText().toString(), pwd.getText().toString(), AbAppUtil.getPackageInfo(RegisterActivity.this).versionName);
				displayInnerLoadView();
			break;
			
		case 141:
			startActivity(new Intent(RegisterActivity.this, RegisterNextActivity.class).putExtra("param", RegisterNextActivity.PARAM_BIND_OK));
			finish();
			
			break;
		default:
			break;
		}
	}
	
	private void showTuijianDlg(){
		// Both buttons send BindInviteRequest for the referrer's phone and differ only in the
		// flag. Neither choice leaves the dialog without a request.
		new DialogBase(RegisterActivity.this).defSetContentTxt("是否与推荐人'"+tuijianren.phone+"'进行绑定？")
		.defSetCancelBtn("不了", new DialogBase.OnButtonClickListener() {
			
			@Override
			public void onClick(DialogBase dialog) {
				new BindInviteRequest(mHandler).sendRequest(tuijianren.phone,"0");//0：拒绝
				displayInnerLoadView();
				
			}
		}).defSetConfirmBtn("绑定",new DialogBase.OnButtonClickListener() {
			
			@Override
			public void onClick(DialogBase dialog) {
				new BindInviteRequest(mHandler).sendRequest(tuijianren.phone,"1");//1：接受
				displayInnerLoadView();
			}
		}).show();
		
	}

	/* 初始化 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_register);
	}

	@Override
	public void initData() {

	}

	@Override
	public void initUi() {
		setPageTitle("新用户注册");

		phone = (EditText) findViewById(R.id.et_phone);
		pwd = (EditText) findViewById(R.id.et_pwd);
		pwd_confirm = (EditText) findViewById(R.id.et_surepwd);
		code = (EditText) findViewById(R.id.et_idfy_code);
		click_code = (RegetCodeButton) findViewById(R.id.click_code);
		//统计页面
		BaseActivity.setFromWhere("注册", "注册页面");
		
		ystk_tv=(TextView) findViewById(R.id.ystk_tv);
		yes_ido=(TextView) findViewById(R.id.yes_ido);
		radioBtn=(RadioButton) findViewById(R.id.radioBtn);
		ischeck=radioBtn.isChecked();
		
		radioBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicking a RadioButton only ever checks it, so the handler flips ischeck and
				// forces the state. This lets the user untick the agreement.
				ischeck=!ischeck;
				radioBtn.setChecked(ischeck);	
				
			}
		});
		yes_ido.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the agreement text toggles the same button, and ischeck is re-read
				// afterwards to stay in step.
				radioBtn.setChecked(!radioBtn.isChecked());	
				ischeck=radioBtn.isChecked();
			}
		});
		ystk_tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(RegisterActivity.this,BmxyActivity.class));
			}
		});


		
		click_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only blank input is rejected; the number's format is not checked. While the
				// button is disabled, for example during its countdown, clicks are ignored.
				if(!"".equals(phone.getText().toString().trim())){
					if(click_code.isEnabled()) {
						BaseActivity.setFromWhere("注册-发送验证码", "注册页面");
						request_phone = phone.getText().toString();
						new GetIdentifyCodeRequest(mHandler).sendRequest(request_phone);
						displayInnerLoadView();
					}
				}else{
					ToastUtil.showShortToast("请输入有效的手机号");
				}
			}
		});

		// Register Edit
		register = (Button) findViewById(R.id.btn_register);
		register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if("".equals(code.getText().toString())){
					ToastUtil.showShortToast("请输入验证码");
				}else if(!iditify_code.equals(code.getText().toString()) || !code_phone.equals(phone.getText().toString())){
					ToastUtil.showShortToast("验证码输入错误");
				}else if(!radioBtn.isChecked()){
					ToastUtil.showShortToast("请先阅读并同意亲爱的使用协议哦~");
				}else if(TextUtils.isEmpty(pwd.getText().toString())){
					displayToast("请输入密码");
				}else if(TextUtils.isEmpty(pwd_confirm.getText().toString())){
					displayToast("请输入确认密码");
				}else if(!pwd.getText().toString().equals(pwd_confirm.getText().toString())){
					displayToast("两次输入的密码不一致哦！");
				}else{
					onEvent("register");
					BaseActivity.setFromWhere("注册-完成", "注册按钮");
					// Sent only after every check above passes, in order: code present, code and
					// phone match, agreement ticked, password, confirmation, equality.
					new RegisterRequest(mHandler).sendRequest(phone.getText().toString(), pwd.getText().toString());
					displayInnerLoadView();
				}

			}
		});
	}
	
	@Override
	public void initListener() {

		
	}
}
