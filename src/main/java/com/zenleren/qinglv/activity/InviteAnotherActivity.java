/*
 * Partner-invite screen: the entered phone number goes to CoupleManager.bindApply, and the reply
 * arrives on bindHandler. A positive result from doBindApply opens HomeActivity, closes this
 * screen and pushes a bind-apply notification carrying that number as a string. The skip menu
 * opens HomeActivity without sending an invite.
 */
package com.zenleren.qinglv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.manager.DoHandler;
import com.zenleren.qinglv.model.JPushAction;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.ToastUtil;

public class InviteAnotherActivity extends BaseActivity {

private static final String TAG = "InviteAnotherActivity";
	
	private EditText et_phone;
	private Button btn_invate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invate_another);
		this.initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		super.setTitle("邀请对方");
		super.setBackGone();
		super.setRightMenu("跳过", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(InviteAnotherActivity.this, HomeActivity.class));
				InviteAnotherActivity.this.finish();
			}
		});
		
		et_phone = (EditText) this.findViewById(R.id.et_phone);
		btn_invate = (Button) this.findViewById(R.id.btn_invate);
		
		btn_invate.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The phone text is passed exactly as typed.
				CoupleManager.getInstance().bindApply(et_phone.getText().toString(), bindHandler);
			}
		});
	}
	
	private Handler bindHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "bind apply return handler ===> " + msg.obj);
			switch (msg.what) {
			case 300:
				int result = CoupleManager.getInstance().doBindApply(msg.obj);
				// A result of zero or less shows nothing, and the user stays on this screen.
				if(result > 0){
					ToastUtil.showShortToast("绑定申请成功");
					startActivity(new Intent(InviteAnotherActivity.this, HomeActivity.class));
					InviteAnotherActivity.this.finish();
					// This still runs after finish(), because finish only schedules the close; the
					// push reply goes to a new DoHandler.
					CoupleManager.getInstance().pushMessage("发送了绑定申请", result+"", JPushAction.BIND_APPLY.getValue(), new DoHandler());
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
