/*
 * Lets the user invite a partner by phone number and then pass the invite on. Send checks the
 * typed number, blocks the user's own number and sends a bind request tied to this screen's
 * handler. Message 124 then reveals the share panel. WEIXIN, QQ and SMS buttons send the same
 * invite text, built from the nickname and a masked phone.
 */
package com.zenleren.qinglv.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ab.view.ioc.AbIocView;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.model.UserInfo;
import com.zenleren.qinglv.request_new.userinfo.BindApplyRequest;
import com.zenleren.qinglv.share.WxShareUtil;
import com.zenleren.qinglv.util.RegexUtils;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.util.ToastUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * 绑定情侣
 */
public class BindLoveActivity extends BaseFragmentActivity implements View.OnClickListener {

	@AbIocView(id = R.id.bind_love_root)
	CoordinatorLayout bind_love_root;
	@AbIocView(id = R.id.bind_love_phone)
	EditText bind_love_phone;
	@AbIocView(id = R.id.bind_love_send)
	Button bind_love_send;
	@AbIocView(id = R.id.bind_love_share)	
	AutoRelativeLayout bind_love_share;
	@AbIocView(id = R.id.bind_share_wx_iv)
	ImageView bind_share_wx_iv;
	@AbIocView(id = R.id.bind_share_qq_iv)
	ImageView bind_share_qq_iv;
	@AbIocView(id = R.id.bind_share_mg_iv)
	ImageView bind_share_mg_iv;
	/**
	 * Number typed when Send was last clicked, with spaces removed; sendSMS reuses it as the SMS
	 * recipient.
	 */
	private String phone;
	@Override
	public void handleDefMessage(Message msg) {
		switch (msg.what) {
		// On message 124 the share panel, hidden until now, is shown so the invite can also go out
		// through another channel.
		case 124://绑定CALLBCAK
			ToastUtil.showShortToast("绑定消息发送成功");
			bind_love_share.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		// The share icons get listeners here even though their panel only appears after message
		// 124.
		bind_love_send.setOnClickListener(this);
		bind_share_wx_iv.setOnClickListener(this);
		bind_share_qq_iv.setOnClickListener(this);
		bind_share_mg_iv.setOnClickListener(this);
	}

	@Override
	public void initUi() {
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setFromWhere("进入邀请", "首页按钮");
		setAbContentView(R.layout.bind_love_activity);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bind_love_send:
			// Spaces are removed before the check, so "138 1234 5678" is tested and sent as
			// "13812345678".
			phone=bind_love_phone.getText().toString().replace(" ", "").trim();
			boolean ischeck = RegexUtils.isCellPhone(phone);
			if(ischeck){
				// Compared with the logged-in user's stored phone, so a user cannot send a bind
				// request to their own number.
				if(!phone.equals(LoveApplication.getInstance().getUserInfo().getPhone())){
			InputMethodManager imm = (InputMethodManager)getSystemService (Context.INPUT_METHOD_SERVICE);
			  // The keyboard is toggled away only when a request will actually go out.
			  imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			new BindApplyRequest(mHandler).sendRequest(phone);	
				}else
					ToastUtil.showShortToast("不能绑定自己");
			}else{
				ToastUtil.showShortToast("请输入正确的手机号码！");
				return;
			}
			break;
		case R.id.bind_share_wx_iv://微信分享
			// Each share button first records its source through setFromWhere, as onCreate does on
			// entry.
			setFromWhere("分享", "微信分享");
			// 纯文本分享
			shareText(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.bind_share_qq_iv://QQ分享
			setFromWhere("分享", "QQ分享");
			shareText(SHARE_MEDIA.QQ);
			break;
		case R.id.bind_share_mg_iv://短信分享
			setFromWhere("分享", "短信分享");
			sendSMS();
			break;

		}
	}
	private void sendSMS() {

		// The invite embeds the current nickname and the masked number from getPhoneNum.
		String content= "我"+ LoveApplication.getInstance().getUserInfo().getNickName()+getPhoneNum()+"在【亲爱的】App中邀请与你绑定账号，快来下载打开同意吧^_^http://m.lovers-app.example";
		Uri smsToUri = Uri.parse("smsto:");
		Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
		/** 写要发送给谁,这里相当于是收信人的手机号码 */
		sendIntent.putExtra("address", phone);
		/** 写要发送的内容 */
		sendIntent.putExtra("sms_body", content);
		sendIntent.setType("vnd.android-dir/mms-sms");
		// Request code 1002 lets a result handler tell this SMS launch apart.
		startActivityForResult(sendIntent, 1002);
	}
	/**
	 * 分享文字
	 */
	private void shareText(SHARE_MEDIA media) {
		// 纯文本分享只需要传入要分享的Activity、要分享的文字和分享到哪个平台
		WxShareUtil.shareOnlyTxt(LoveApplication.getInstance().getUserInfo().getNickName(), this, "我"+ LoveApplication.getInstance().getUserInfo().getNickName()+getPhoneNum()+"在【亲爱的】App中邀请与你绑定账号，快来下载打开同意吧^_^http://m.lovers-app.example", media,"http://m.lovers-app.example");
	}
	/** 手机号第4到7位替换为星号 */
	private String getPhoneNum() {
		// Stays empty when the user has no phone, so the invite then shows the nickname alone.
		String maskNumber="";
		UserInfo userinfo= LoveApplication.getInstance().getUserInfo();
		if (!StringTools.isEmp(userinfo.getPhone())) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < userinfo.getPhone().length(); i++) {
				char c = userinfo.getPhone().charAt(i);
				// Indices 3 to 6 become stars, so "13812345678" turns into "138****5678"; a number
				// of three digits or fewer is left as is.
				if (i >= 3 && i <= 6) {
					sb.append('*');
				} else {
					sb.append(c);
				}
			}
			maskNumber=sb.toString();
		}
		return maskNumber;
	}
}
