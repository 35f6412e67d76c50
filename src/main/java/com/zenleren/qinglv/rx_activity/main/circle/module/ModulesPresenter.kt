/*
 * Turns handler messages from the modules request into view calls: the success code unpacks
 * ModulesBean.obj into setAdapter, the failure code shows the retry layout, and other codes are
 * ignored.
 */
package com.zenleren.qinglv.rx_activity.main.circle.module

import android.os.Message

import com.zenleren.qinglv.bean.main.circle.modules.ModulesBean
import com.zenleren.qinglv.rx_activity.base.BasePresenter

class ModulesPresenter constructor(main: IModules) : BasePresenter<IModules>() {
    private val iview: IModules
    init {
        attachView(main)
        iview = getView()
    }

    fun switchMessage(msg: Message) {
        when (msg.what) {
        //请求成功
            1192 -> {
                iview.showNormal()
                val moduleBean = msg.obj as ModulesBean
                val obj: List<ModulesBean.ModuleBean> = moduleBean.obj
                iview.setAdapter(obj)

            }

        //请求失败显示加载失败页面
            1193 -> iview.showTryAgain()
        }
    }
}
