/*
 * Fetches one page of the hot feed and turns the reply into calls on HomeHotPresenter. The
 * presenter builds a new request for each page and passes the page number to sendRequest, which
 * stores it and starts the call. getPrefix, getAction and getParams supply the address, the
 * session action and the query. On success each item's topic and media JSON strings are parsed
 * into lists, then the item count and whether the page is "1" choose between readyToRefresh and a
 * showBadView code.
 */
package com.zenleren.qinglv.rx_activity.main.circle.hot

import com.zenleren.qinglv.request_new.base.BaseMvpRequest
import com.zenleren.qinglv.util.GsonUtil
import com.zenleren.qinglv.util.SharePreUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class HomeHotListRequest(mPresenter: HomeHotPresenter) : BaseMvpRequest<HomeHotPresenter>(mPresenter) {

    //默认第一页 必传 String
    private var currentPage: String? = "1"
    //页面大小，默认15
    private var pageSize: String = "15"
    //用户id，默认0
    private var userId: String? = "0"


    fun getCurrentPage(): String? {
        return currentPage
    }

    fun setCurrentPage(currentPage: String?) {
        this.currentPage = currentPage
    }

    fun getPageSize(): String {
        return pageSize
    }

    fun setPageSize(pageSize: String) {
        this.pageSize = pageSize
    }

    fun getUserId(): String? {
        return userId
    }

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    /**
     * Only params[0] is read, as the page number, so a call with no arguments throws before any
     * request starts.
     */
    override fun sendRequest(vararg params: String) {
        currentPage = params[0]
        httpConnect()
    }

    override fun onHttpSuccess(content: String?) {
        if (isSucess(GsonUtil.fromGson(content))) {
            val bean = GsonUtil.fromGson<HomeHotListBean>(content,HomeHotListBean::class.java)!!
            // forumTopics and systemMedias arrive as JSON strings inside each item and are parsed
            // here into the typed lists forumTopicsBeen and systemMediasBeen.
            for (dataListBean in bean.obj.dataList) {
                //处理话题
                val forumBean = Gson().fromJson<MutableList<HomeHotListBean.ObjBean.DataListBean.ForumTopicsBean>>(dataListBean.forumTopics, object : TypeToken<List<HomeHotListBean.ObjBean.DataListBean.ForumTopicsBean>>() {

                }.type)
                dataListBean.forumTopicsBeen = forumBean

                //处理图片
                val systemMediaBean = Gson().fromJson<MutableList<HomeHotListBean.ObjBean.DataListBean.SystemMediasBean>>(dataListBean.systemMedias, object : TypeToken<List<HomeHotListBean.ObjBean.DataListBean.SystemMediasBean>>() {

                }.type)
                dataListBean.systemMediasBeen = systemMediaBean
            }

            // A page of 8 items shows noMore and is still passed to readyToRefresh; an empty page
            // 1 shows noDate, and an empty page 3 shows dateEnd.
            if (bean.obj.dataList.size != 0) {
                if (bean.obj.dataList.size < 15) {
                    //当返回的数据小于15条 说明数据被加载完了 显示没有更多了
                    mPresenter.showBadView("noMore")
                }
                mPresenter.readyToRefresh(bean.obj.dataList)
            } else {
                //第一页没有数据，显示无数据
                if ((currentPage == "1")) {
                    mPresenter.showBadView("noDate")
                } else {
                    //加载更多 没有数据了，显示加载完了
                    mPresenter.showBadView("dateEnd")
                }
            }
        } else {
            // A failed status on page 1 shows the empty view, not the network error; on later
            // pages tryAgain makes HomeHotPresenter step its page counter back by one.
            if ((currentPage == "1")) {
                mPresenter.showBadView("noDate")
            } else {
                //加载更多失败，显示重试
                mPresenter.showBadView("tryAgain")
            }
        }
    }

    override fun onHttpFail(content: String?, error: Throwable?) {
        if ((currentPage == "1")) {
            mPresenter.showBadView("netError")
        } else {
            //加载更多失败，显示重试
            mPresenter.showBadView("tryAgain")
        }
    }

    override fun getPrefix(): String? {
        return "http://forum.couples.example/"
    }

    override fun getAction(): String? {
        return getSessionAction("homeHotFeed.open")
    }

    override fun getParams(): HashMap<String, String>? {
        val map = HashMap<String, String>()
        // The !! throws if setCurrentPage(null) was called before the query is built.
        map["currentPage"] = currentPage!!
        map["pageSize"] = pageSize
        // userId in the query comes from the stored login id, not from the userId field.
        map["userId"] = SharePreUtils.getAutoLoginInt("id").toString() + ""
        return map
    }
}
