/*
 * Runs a phone-binding screen. It sends code, bind and merge requests, each built with the view's
 * handler. switchMessage reads reply Messages by their what code and updates the view, the
 * app-wide user info and the stored login. The fields code and codePhone are shared across calls.
 * getCapture or canMegerPhone should run, and a code reply should arrive, before bindPhone or
 * MegerPhone, because both compare against these fields.
 */
package com.zenleren.qinglv.rx_activity.bind_phone

import android.content.Intent
import android.os.Message

import com.zenleren.qinglv.LoveApplication
import com.zenleren.qinglv.activity.BaseActivity
import com.zenleren.qinglv.helper.StoreLoginHelper
import com.zenleren.qinglv.request_new.bind.BindExecRequest
import com.zenleren.qinglv.request_new.bind.BindPhoneNumRequest
import com.zenleren.qinglv.request_new.login.GetIdentifyCodeRequest
import com.zenleren.qinglv.rx_activity.base.BasePresenter
import com.zenleren.qinglv.util.StringTools
import com.zenleren.qinglv.util.ToastUtil
import com.zenleren.qinglv.view.dialog.DialogBase

class BindPhonePresenter(main: IBindPhone) : BasePresenter<IBindPhone>() {
    /**
     * Set in init from getView() right after attachView, so every method reaches the view through
     * this reference.
     */
    private val iview: IBindPhone
    /**
     * Starts empty and is filled only by the what=15 reply; bindPhone and MegerPhone compare the
     * entered code against it.
     */
    private var code = ""
    private var codePhone: String? = null//验证码所属的手机号
    private var bindMemInfo: MergeMemberBean.ObjBean.UserInviteBean? = null

    init {
        this.attachView(main)
        iview = getView()

    }

    /**
     * 得到验证码
     */
    fun getCapture(phone: String?) {
        // Recorded before sending so a later bind can check that the code was requested for this
        // same number.
        codePhone = phone
        iview.startCode()
        GetIdentifyCodeRequest(iview.getmHandler()).sendRequest(phone)
    }

    /**
     * 判断是否能合并账号
     */
    fun canMegerPhone(phone: String?) {
        codePhone = phone//此请求可直接发送验证码
        MergePhoneRequest(iview.getmHandler()).sendRequest(phone)
    }

    /**
     * 请求绑定手机
     */
    fun bindPhone() {
        // Both checks must pass. For example, the right code entered after the phone field was
        // edited still gives the wrong-code toast.
        if (code == iview.getCode() && codePhone == iview.getPhoneNum()) {
            iview.showProgressDialog("正在绑定...")
            BindPhoneNumRequest(iview.getmHandler()).sendRequest(iview.getPhoneNum())
        } else {
            ToastUtil.showShortToast("验证码不正确")
            iview.disMissProgressDialog()
        }
    }

    /*
     * 合并账号*/
    fun MegerPhone(phone: String?) {
        // Same check as bindPhone, but against the phone argument instead of the view's phone
        // field.
        if (code == iview.getCode() && codePhone == phone) {
            iview.showProgressDialog("账号绑定中")
            MergeMemberRequest(iview.getmHandler()).sendRequest(phone)
        } else {
            ToastUtil.showShortToast("验证码不正确")
            iview.disMissProgressDialog()
        }
    }

    fun alertBindInfo(nickname: String, bindMemId: String) {

        val alertTxt = "亲爱的("+nickname+")邀请你一起么么哒"
        // Refusing sends "0", hides progress and reports success to the view at once. Binding
        // sends "1" and only shows progress, leaving the result to a later reply.
        DialogBase(iview.mContext)
                .defSetContentTxt(alertTxt)
                .defSetCancelBtn("拒绝", DialogBase.OnButtonClickListener {
                    BindExecRequest(iview.getmHandler()).sendRequest(bindMemId, "0")
                    iview.disMissProgressDialog()
                    iview.sendBindPhoneSuccess()
                }).defSetConfirmBtn("绑定",DialogBase.OnButtonClickListener {
            BindExecRequest(iview.getmHandler()).sendRequest(bindMemId, "1")
            iview.showProgressDialog("绑定中")
        }).show()
    }

    fun switchMessage(msg: Message) {

        // Any what value not listed here is ignored.
        when (msg.what) {
            15 -> {
                // msg.obj must be a String for this code, or the cast throws.
                code = (msg.obj as String)
                ToastUtil.showShortToast("验证码已发送")
            }
            10000 -> {
                iview.disMissProgressDialog()
                BaseActivity.setFromWhere("绑定手机号-成功", "绑定手机号")
                ToastUtil.showLongToast("号码绑定完成")
                // Saves the number currently in the view, not codePhone.
                LoveApplication.getInstance().userInfo.setPhone(iview.getPhoneNum())
                iview.sendBindPhoneSuccess()
            }
            10001 -> {
                ToastUtil.showShortToast("绑定失败请稍后再试")
            }
            1195 -> {
                // Requests a code for the view's number and switches the view into "bindPhone"
                // mode.
                getCapture(iview.getPhoneNum())
                iview.changeType("bindPhone")
            }
            1194 -> {
                iview.disMissProgressDialog()
                iview.showMergeDialog()
            }//弹出一个框让用户选择是否合并账号
            1196 -> {//合并账号 绑定成功
                // Copies selected user fields into the shared userInfo, passing strings through
                // StringTools.RegxString, and saves it before choosing the next step.
                val mergeMemberBean = msg.obj as MergeMemberBean
                val userInfo = LoveApplication.getInstance().userInfo
                userInfo.appSessionId = StringTools.RegxString(mergeMemberBean.obj.user.appSessionId)
                userInfo.awake = mergeMemberBean.obj.user.awake
                userInfo.id = mergeMemberBean.obj.user.id
                userInfo.bindMemId = StringTools.RegxString(mergeMemberBean.obj.user.bindMemId)
                userInfo.head = StringTools.RegxString(mergeMemberBean.obj.user.head)
                userInfo.homeImg = StringTools.RegxString(mergeMemberBean.obj.user.homeImg)
                userInfo.phone = StringTools.RegxString(mergeMemberBean.obj.user.phone)
                StoreLoginHelper.writeuserinfo(LoveApplication.getInstance().userInfo)//将用户信息保存
                // Only the first invite is offered. With none (null or empty), the user is told to
                // log in again and EXIT_LOGIN is broadcast.
                if (mergeMemberBean.obj.userInvite != null &&mergeMemberBean.obj.userInvite.size > 0) {
                    val nickname =StringTools.RegxString(mergeMemberBean.obj.userInvite[0].nickName)
                    val bindMemId =StringTools.RegxString(mergeMemberBean.obj.userInvite[0].id.toString())
                    alertBindInfo(nickname,bindMemId)
                } else {
                    ToastUtil.showShortToast("账号合并成功，请重新登录")
                    iview.mContext.sendBroadcast(Intent("EXIT_LOGIN"))
                }
            }
            1197 -> {
                ToastUtil.showShortToast("合并失败请重试")
            }
            300 -> {
                ToastUtil.showShortToast("绑定成功，请重新登录")
                // Same EXIT_LOGIN broadcast as a merge without invites.
                iview.mContext.sendBroadcast(Intent("EXIT_LOGIN"))
            }
            520 -> {
                ToastUtil.showShortToast("绑定失败请稍后再试")
            }
        }
    }
}
