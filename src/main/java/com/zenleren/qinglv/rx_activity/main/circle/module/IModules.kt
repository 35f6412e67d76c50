/*
 * Declares the modules view: ModulesPresenter calls showNormal, setAdapter and showTryAgain, and
 * sendRequest starts a new fetch.
 */
package com.zenleren.qinglv.rx_activity.main.circle.module

import com.zenleren.qinglv.bean.main.circle.modules.ModulesBean
import com.zenleren.qinglv.rx_activity.base.IBase

interface IModules : IBase {
    fun showNormal()
    fun setAdapter(bean: List<ModulesBean.ModuleBean>)
    fun showTryAgain()
    fun sendRequest()

}
