/*
 * Edits either the nickname or the email, chosen by the "edit" intent extra ("nick" or "email").
 * Saving first updates the in-memory user and local storage, then sends the edit request. When
 * message 121 arrives, a bound partner is notified of the change; the toast and finish happen
 * either way. With any other extra, no hint is set and saving sends the request with no field
 * changed.
 */
package com.zenleren.qinglv.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.model.UserInfo;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.manager.DoHandler;
import com.zenleren.qinglv.model.JPushAction;
import com.zenleren.qinglv.request_new.userinfo.EditUserInfoRequest;
import com.zenleren.qinglv.umeng.UmengCommunityUtil;
import com.zenleren.qinglv.util.Log;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;

import java.util.HashMap;
import java.util.Map;

/** 编辑个人信息 */
public class EditMemberInfoActivity extends BaseFragmentActivity {
	private final static String TAG = "EditMemberInfoActivity";
	
	/**
	 * Holds "nick" or "email" from the intent; initView and both handlers branch on it.
	 */
	private String edit_from;
	
	private EditText edit;
	
	@Override
	public void handleDefMessage(Message msg) {
		switch (msg.what) {
		case 121:
			// Partner sync runs only when a bound partner exists; otherwise the toast and finish
			// still happen.
			if (LoveApplication.getInstance().bindMemInfo != null) {
				if ("nick".equals(edit_from)) {
					// A nickname change is also copied to the community profile and to the chat
					// user's Name before the partner is notified.
					UmengCommunityUtil.updateUserInfo();
					
					//同步更新网易用户信息数据源中的name
					Map<UserInfoFieldEnum, Object> fields = new HashMap<UserInfoFieldEnum, Object>(1);
					fields.put(UserInfoFieldEnum.Name, LoveApplication.getInstance().getUserInfo().getNickName());
					NIMClient.getService(UserService.class).updateUserInfo(fields);
					
					// The partner's id goes as a string, together with the push action code that
					// names the changed field.
					CoupleManager.getInstance().pushMessage("亲爱的我更改了昵称", LoveApplication.getInstance().bindMemInfo.id + "", JPushAction.UP_NICKNAME.getValue() , new DoHandler());
				} else if ("email".equals(edit_from)) {
					CoupleManager.getInstance().pushMessage("亲爱的我更改了邮箱", LoveApplication.getInstance().bindMemInfo.id + "", JPushAction.UP_EMAIL.getValue(), new DoHandler());
				}
			} 
			
			// Reached for every message 121, so the screen closes after any successful edit.
			displayToast("编辑成功");
			finish();
			
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.edit_member);
		
		edit_from = getIntent().getStringExtra("edit");
		
		initView();
	}
	
	public void initView() {
		super.setTitle("编辑");
		super.setRightMenu("保存", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserInfo userInfo = new UserInfo();
				if ("nick".equals(edit_from)) {
					userInfo.setNickName(edit.getText().toString());
					// The global user is changed and written to storage before the request goes
					// out, so local data shows the new value even before message 121 arrives.
					LoveApplication.getInstance().getUserInfo().setNickName(userInfo.getNickName());
				} else if ("email".equals(edit_from)) {
					userInfo.setEmail(edit.getText().toString());
					LoveApplication.getInstance().getUserInfo().setEmail(userInfo.getEmail());
				}
				
				//写入信息
				StoreLoginHelper.writeuserinfo(LoveApplication.getInstance().getUserInfo());
				
				//发送修改请求
				new EditUserInfoRequest(mHandler).sendRequest();
			}
		});
	
		// The input box is looked up only after the save listener is set; the listener reads it
		// when clicked, by which point it is assigned.
		edit=(EditText)findViewById(R.id.edit_text);
		if ("nick".equals(edit_from)) {
			edit.setHint("请输入新昵称");
		} else if ("email".equals(edit_from)) {
			edit.setHint("请输入新邮箱");
		}

	}
	@Override
	public void initData() {
	}
	@Override
	public void initListener() {
	}
	@Override
	public void initUi() {
	}
	
}
