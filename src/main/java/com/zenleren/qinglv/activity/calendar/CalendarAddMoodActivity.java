/*
 * An Android screen for writing a new mood note for a date, or editing an existing one, and
 * sending it through CoupleManager. onCreate reads the "edit" intent extra to choose the mode and
 * fills id, currentDate and the text box from either a passed MoodInfo or the "id" and "date"
 * extras. The send button submits those fields, and addHandler handles the reply, returning a
 * MoodInfo to the caller on success.
 */
package com.zenleren.qinglv.activity.calendar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.model.MoodInfo;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarAddMoodActivity extends BaseFragmentActivity {

	private static final String TAG ="CalendarAddMoodActivity";
	
	String id = "";
	String _date = "";
	String currentDate;

	boolean edit;

	EditText editText;

	MoodInfo info = null;

	TextView selectDate;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAbContentView(R.layout.calendar_addmood);
		setPageTitle("纪念日");

		ImageView send = (ImageView) findViewById(R.id.iv_right);
		send.setImageResource(R.drawable.send);
		send.setVisibility(View.VISIBLE);
		editText = (EditText) findViewById(R.id.editText1);
		
		send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only a fully empty box is rejected; text of spaces alone is still submitted.
				if(editText.getText().toString().equals("")){
					ToastUtil.showShortToast("请添加内容！");
					return;
				}
				
				CoupleManager.getInstance().SubmitMoodList(CalendarAddMoodActivity.this,id,editText.getText().toString(),currentDate, addHandler);
			}
		});

		selectDate = (TextView) findViewById(R.id.tvtext);

		edit = getIntent().getBooleanExtra("edit", false);

		if (edit) {
			info = (MoodInfo) getIntent().getSerializableExtra("info");
			id = info.id + "";
			// Keeps only the text before the first space, which drops any time part from
			// createTime.
			currentDate = info.createTime.split(" ")[0];
			editText.setText(info.content);
			editText.setSelection(info.content.length());
		} else {
			id = getIntent().getStringExtra("id");
			_date = getIntent().getStringExtra("date");

			// With no date extra, or an empty one, the entry defaults to today in yyyy-MM-dd form.
			if (_date != null && !_date.equals("")) {
				currentDate = _date;
			} else {
				Date date = new java.util.Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				currentDate = sdf.format(date);
			}

		}

		selectDate.setText(currentDate);

	}

	/**
	 * Built during construction, so replies are handled on the thread that created the activity.
	 */
	Handler addHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			Log.e(TAG, "日历添加 return handler ===> " + msg.obj);
			
			// Runs before the switch, so the progress dialog is closed for every reply code.
			CoupleManager.getInstance().closeProgressDialog();

			switch (msg.what) {
			case 300:

				Intent intent = new Intent();
				MoodInfo info = new MoodInfo();
				if (edit) {
					info.id = Integer.parseInt(id);
				} else {
					// In add mode the new id is read from the server reply object.
					info.id = CoupleManager.getInstance().doAddMood(msg.obj);
				}

				info.content = editText.getText().toString();
				info.createTime = currentDate;
				intent.putExtra("MoodInfo", info);
				// Result code 102 marks an edit and 101 marks an add, so the caller can tell them
				// apart.
				setResult(edit ? 102 : 101, intent);
				ToastUtil.showShortToast(edit ? "编辑成功" : "添加成功!");
				CalendarAddMoodActivity.this.finish();
				break;
			case 500:
			// On 500 or 520 the screen stays open, so the user can send again.
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void handleDefMessage(Message msg) {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initUi() {

	}

}
