/*
 * Binds a phone number to the current user: the user requests a verification code, types it, and
 * it is compared locally with the code the server returned before the bind request goes out.
 * Server replies arrive as handler messages in handleDefMessage, which branches on the message
 * code. A successful bind may return a JSON partner record, which opens an invite dialog;
 * otherwise the screen broadcasts "bindPhoneSuccess" and closes. initListener dereferences the
 * views with !!, so initUi must have run first.
 */
package com.zenleren.qinglv.activity.main

import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.alibaba.fastjson.JSON
import com.zenleren.qinglv.LoveApplication
import com.zenleren.qinglv.R
import com.zenleren.qinglv.activity.BaseFragmentActivity
import com.zenleren.qinglv.bean.login.BindMemInfo
import com.zenleren.qinglv.request_new.bind.BindPhoneNumRequest
import com.zenleren.qinglv.request_new.login.BindInviteRequest
import com.zenleren.qinglv.request_new.login.GetIdentifyCodeRequest
import com.zenleren.qinglv.util.Log
import com.zenleren.qinglv.util.ToastUtil
import com.zenleren.qinglv.view.RegetCodeButton
import com.zenleren.qinglv.view.dialog.DialogBase

class UserBindPhoneActivity : BaseFragmentActivity() {
	private var phone: EditText? = null
	private var code: EditText? = null
	private var click_code: RegetCodeButton? = null // 重获取验证码
	private var btn_bind: Button? = null
	/**
	 * Filled from message 15; stays empty until a code request succeeds, so the bind check fails
	 * until then.
	 */
	private var iditify_code = ""   //验证码
	private var bindMemInfo: BindMemInfo? = null
	/**
	 * Set only when a code is requested; the bind request sends this stored value rather than
	 * re-reading the field.
	 */
	internal var phoneNum: String = ""

	override fun handleDefMessage(msg: Message) {
		when (msg.what) {
			15    // 获取验证码
			-> if (msg.obj != null) {
				// The countdown starts only when the reply carries a code; a null obj leaves the
				// button as it was.
				click_code!!.startCount()
				iditify_code = msg.obj as String
			}
			10000    // 绑定手机号成功
			-> {
				var bindAlert = msg.obj as String
				hideInnerLoadView()

				setFromWhere("绑定手机号-成功", "绑定手机号")
				ToastUtil.showLongToast("号码绑定完成")
				LoveApplication.getInstance().userInfo.phone = phoneNum

				// A reply starting with "{" is parsed as a partner record and opens the invite
				// dialog; any other text, or a parse that yields null, just broadcasts phone
				// success and finishes.
				if (bindAlert.startsWith("{")) {
					var bindMemInfo = JSON.parseObject(bindAlert, BindMemInfo::class.java)
					if (bindMemInfo != null) {
						alertBindInfo(bindMemInfo)
					} else {
						sendBindPhoneSuccess()
					}
				} else {
					sendBindPhoneSuccess()
				}
			}
			10001// 绑定手机号失败
			-> hideInnerLoadView()
			141 -> {
				ToastUtil.showLongToast("绑定成功")
				// Uses the field stored by alertBindInfo, not the local from the 10000 case.
				LoveApplication.getInstance().bindMemInfo = bindMemInfo
				LoveApplication.getInstance().userInfo.bindMem = bindMemInfo
				sendBindUserSuccess()
			}
			142 -> {
				ToastUtil.showLongToast("绑定失败，请手动邀请对方")
				sendBindPhoneSuccess()
			}
		}
	}

	/**
	 * Both senders broadcast an action and then finish, so the receiver learns whether a partner
	 * was also bound.
	 */
	fun sendBindUserSuccess() {
		val intent = Intent()
		intent.action = "bindUserSuccess"
		sendBroadcast(intent)
		finish()
	}

	fun sendBindPhoneSuccess() {
		val intent = Intent()
		intent.action = "bindPhoneSuccess"
		sendBroadcast(intent)
		finish()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		Log.d(TAG, "onCreate method is Called.")
		super.onCreate(savedInstanceState)
		setAbContentView(R.layout.activity_bind_phone)

	}

	override fun initData() {}

	override fun initListener() {
		click_code!!.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				// The trim drops spaces and control characters, so an all-blank entry counts as
				// empty.
				if ("" == phone!!.text.toString().trim { it <= ' ' }) {
					ToastUtil.showShortToast("手机号不能为空")
					return
				} else {
					phoneNum = phone!!.text.toString().trim { it <= ' ' }
					setFromWhere("绑定手机号-发送验证码", "绑定手机号")
					GetIdentifyCodeRequest(mHandler).sendRequest(phoneNum)
					displayInnerLoadView()
				}
			}
		})
		btn_bind!!.setOnClickListener(object : View.OnClickListener {
			override fun onClick(v: View) {
				// This check does not trim, so spaces alone pass it.
				if ("" == phone!!.text.toString()) {
					ToastUtil.showShortToast("手机号不能为空")
					return
				} else if ("" == code!!.text.toString()) {
					ToastUtil.showShortToast("请输入验证码")
					return
				} else if (iditify_code != code!!.text.toString()) {
					ToastUtil.showShortToast("验证码输入错误")
					return
				}

				displayInnerLoadView("正在绑定...")
				BindPhoneNumRequest(mHandler).sendRequest(phoneNum)
			}
		})
	}

	/**
	 * Keeps the record so message 141 can save it app-wide; Cancel ends with phone success, while
	 * Bind sends the partner's phone with "1" and is answered by 141 or 142.
	 */
	fun alertBindInfo(bindMemInfo: BindMemInfo) {
		var alertInfo = "亲爱的(${bindMemInfo.nickName})邀请你一起么么哒"
		this.bindMemInfo = bindMemInfo
		DialogBase(this).defSetContentTxt(alertInfo).defSetCancelBtn("取消", object : DialogBase.OnButtonClickListener {
			override fun onClick(dialogBase: DialogBase) {
				sendBindPhoneSuccess()
			}
		}).defSetConfirmBtn("绑定", object : DialogBase.OnButtonClickListener {
			override fun onClick(dialogBase: DialogBase) {
				BindInviteRequest(mHandler).sendRequest(bindMemInfo.phone,"1")
				displayInnerLoadView()
			}
		}).show()
	}

	override fun initUi() {
		setPageTitle("绑定手机号")
		phone = findViewById<EditText>(R.id.phone)
		code = findViewById<EditText>(R.id.code)
		click_code = findViewById<RegetCodeButton>(R.id.click_code)
		btn_bind = findViewById<Button>(R.id.btn_bind)
	}

	companion object {
		private val TAG = "FindPwdActivity"

		private val LONG_TIME = 120
	}
}
