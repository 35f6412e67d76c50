/*
 * Declares the view callbacks HomeHotPresenter drives: full list, appended page, and end, error,
 * empty and retry states.
 */
package com.zenleren.qinglv.rx_activity.main.circle.hot

import com.zenleren.qinglv.rx_activity.base.IBase

interface IHomeHot : IBase {
    fun setAdapterDate(mDate: List<HomeHotListBean.ObjBean.DataListBean>)
    fun loadMoreDate()
    fun noMore()
    fun dateEnd()
    fun showError()
    fun showNoDate()
    fun tryAgain()
}
