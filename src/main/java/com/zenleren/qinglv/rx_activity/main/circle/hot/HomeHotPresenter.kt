package com.zenleren.qinglv.rx_activity.main.circle.hot

import com.zenleren.qinglv.rx_activity.base.BasePresenter

/**
 * Holds the page counter and the accumulated list; each load creates a new HomeHotListRequest.
 */
class HomeHotPresenter(main: IHomeHot) : BasePresenter<IHomeHot>() {
    private val iView: IHomeHot
    private val mDate: MutableList<HomeHotListBean.ObjBean.DataListBean> = ArrayList()
    private var currentPage: String = "1"

    init {
        attachView(main)
        iView = getView()
    }

    fun loadMore() {
        // The counter advances before the response arrives and is rolled back on "tryAgain", so a
        // retry through loadMore asks for the same page again, e.g. page 2 after page 2 failed.
        currentPage = (currentPage.toInt() + 1).toString()
        HomeHotListRequest(this).sendRequest(currentPage)
    }

    fun refreshDate() {
        currentPage = "1"
        HomeHotListRequest(this).sendRequest(currentPage)
    }

    fun readyToRefresh(circleList: List<HomeHotListBean.ObjBean.DataListBean>) {
        // Page "1" replaces the whole list; any other page appends to it, and the view only gets
        // loadMoreDate, so the adapter must already hold mDate.
        if (currentPage == "1") {
            mDate.clear()
            mDate.addAll(circleList)
            iView.setAdapterDate(mDate)
        } else {
            mDate.addAll(circleList)
            iView.loadMoreDate()
        }
    }

    fun showBadView(type: String) {
        // Unknown type strings are ignored, so keys must match those sent by HomeHotListRequest
        // exactly.
        when (type) {
        //无数据
            "noDate" -> iView.showNoDate()
        //加载没有更多了
            "noMore" -> iView.noMore()
        //请求失败，显示网络请求失败页面
            "netError" -> iView.showError()
        //加载更多 没有数据了，显示加载完了
            "dateEnd" -> iView.dateEnd()
        //加载更多失败，显示重试
            "tryAgain" -> {
                if (currentPage.toInt() > 1) currentPage = (currentPage.toInt() - 1).toString()
                iView.tryAgain()
            }
        }
    }
}
