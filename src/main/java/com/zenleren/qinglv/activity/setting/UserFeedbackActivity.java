/*
 * Lets the user type feedback and send it through CoupleManager, with the result coming back to a
 * Handler created on this activity's thread. The commit button reads the text at tap time and
 * passes both the text and the handler to commitFeedback. The handler then shows a toast and
 * closes the screen on success, or shows a network-error toast.
 */
package com.zenleren.qinglv.activity.setting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.ToastUtil;

/**
 * 用户反馈
 */
public class UserFeedbackActivity extends BaseFragmentActivity {

	private static final String TAG = "UserFeedbackActivity";

	/* 提交 */
	private Button btn_commit;

	/* 输入框 */
	private EditText edit_content;

	/**
	 * For code 300 the reply is in msg.obj and counts as success only when doInterfaceSuccess
	 * returns 1; any other result leaves the screen open with no toast. Codes 500 and 520 both
	 * show the network toast, and all other codes are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			Log.d(TAG, "commit feedback return handler ===> " + msg.obj);
			switch (msg.what) {
				case 300:
					// 判断是否请求成功
					if (CoupleManager.getInstance().doInterfaceSuccess(msg.obj) == 1) {
						ToastUtil.showShortToast("反馈成功");
						UserFeedbackActivity.this.finish();
					}
					break;
				case 500:// 网络异常
				case 520:
					ToastUtil.showShortToast("网络异常");
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.feedback);
		initView();
	}

	/**
	 * 初始化视图
	 * 
	 */
	private void initView() {
		setTitle("反馈信息");
		btn_commit = (Button) findViewById(R.id.btn_commit);
		// The listener reads edit_content only when tapped, after initView has assigned it below,
		// so assigning it after the listener still works.
		btn_commit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				CoupleManager.getInstance().commitFeedback(
						edit_content.getText().toString(),
						handler);
			}
		});
		edit_content = (EditText) findViewById(R.id.edit_content);
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initUi() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void handleDefMessage(final Message msg) {

	}
}
