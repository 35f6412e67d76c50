/*
 * Declares what a login screen must offer: a message dialog, a possibly null Umeng share handle,
 * and the step taken after login succeeds.
 */
package com.zenleren.qinglv.rx_activity.login

import com.zenleren.qinglv.rx_activity.base.IBase
import com.umeng.socialize.UMShareAPI

interface ILogin :IBase{

    fun showDialog(message: String)
    fun dismissDialog()
    fun getUMShareAPI():UMShareAPI?
    fun loginSucess()//登录成功转跳
}
