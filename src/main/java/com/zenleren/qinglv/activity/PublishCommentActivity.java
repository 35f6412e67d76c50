/*
 * Lets the user write a comment on a diary entry and submits it through CoupleManager. onCreate
 * reads the ids from the launching Intent. The send menu posts the text with the handler as its
 * callback. On message 300 with a success result, the handler sets result 1132, broadcasts the
 * item id, and finishes.
 */
package com.zenleren.qinglv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.ToastUtil;

public class PublishCommentActivity extends BaseActivity {
	private final static String TAG = "PublishCommentActivity";
	/**
	 * diaryId is the diary sent with the comment, while Id is only echoed in the broadcast; both
	 * default to 0 when the extra is missing.
	 */
	private int diaryId, Id;
	private String nameString, refMemId;

	private EditText editTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publish_comment);
		diaryId = this.getIntent().getIntExtra("diaryId", 0);
		Id = this.getIntent().getIntExtra("id", 0);
		refMemId = this.getIntent().getStringExtra("refMemId");
		editTitle = (EditText) findViewById(R.id.edit_content);
		// The hint is set only when refMemId exists and differs from the current user's id,
		// compared as text, so id 5 matches "5".
		if (refMemId != null
				&& !refMemId.equals(LoveApplication.getInstance().userInfo.id
						+ "")) {
			nameString = this.getIntent().getStringExtra("name");
			editTitle.setHint("回复" + nameString + ":");
		}
		initView();
	}

	/**
	 * initialize widgets.
	 */
	private void initView() {
		super.setTitle("评论");
		super.setRightMenu(R.drawable.send, new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Without a bound partner only a toast appears and nothing is sent.
				if (LoveApplication.getInstance().bindMemInfo == null)
					ToastUtil.showShortToast("绑定另一伴才能发帖喔！");
				else {
					CoupleManager.getInstance().getComment(
							PublishCommentActivity.this, diaryId, refMemId,
							editTitle.getText().toString(), handler);
				}
			}
		});

	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			Object object = msg.obj;
			Log.d(TAG, "< image  upload return <msg.what : " + what
					+ " >> << object : " + object);
			switch (what) {
			case 300:
				if (CoupleManager.getInstance().doInterfaceSuccess(object) == 1) {
					setResult(1132);
					Intent intent = new Intent(
							"com.get.qinglv.updateCommentNUM_add");
					intent.putExtra("id", Id);
					sendBroadcast(intent);

					finish();
				} else {
					ToastUtil.showShortToast("评论失败");
				}
				break;
			}
			// This runs for every message code, so the dialog also closes after a failure.
			CoupleManager.getInstance().closeProgressDialog();

		}
	};

}
