/*
 * Declares what a phone-binding screen must offer: progress and choice dialogs, the typed phone
 * number and code, and notices that binding succeeded.
 */
package com.zenleren.qinglv.rx_activity.bind_phone

import com.zenleren.qinglv.rx_activity.base.IBase

interface IBindPhone : IBase {

    fun showProgressDialog(content: String)
    fun disMissProgressDialog()
    fun showMemberInfoDialog()
    fun finishPage()
    fun startCode()
    fun getCode(): String//输入的验证码
    fun showMergeDialog();//选择手机合并
    fun sendBindPhoneSuccess()//绑定成功
    fun getPhoneNum(): String?
    fun changeType(type:String)
    fun sendBindUserSuccess()//用户绑定生效
}
