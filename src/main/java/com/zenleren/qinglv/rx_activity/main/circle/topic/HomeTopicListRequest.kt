/*
 * Fetches one page of topics: sendRequest stores the page number and starts the base class's
 * httpConnect. The reply is turned into presenter calls: a page-1 failure leads to full-screen
 * states, and a failure on a later page leads to footer states. Each call to loadMore or
 * refreshDate creates a new request.
 */
package com.zenleren.qinglv.rx_activity.main.circle.topic

import com.zenleren.qinglv.bean.complains.topic.CircleListTopicBean
import com.zenleren.qinglv.request_new.base.BaseMvpRequest
import com.zenleren.qinglv.util.GsonUtil
import com.zenleren.qinglv.util.SharePreUtils

class HomeTopicListRequest(mPresenter: HomeTopicPresenter): BaseMvpRequest<HomeTopicPresenter>(mPresenter) {
    var currentPage:String? ="1"
    var userId:String? ="0"
    /**
     * Sent as the page size. It matches the literal 15 that onHttpSuccess uses to detect a short
     * last page.
     */
    var pageSize:String ="15"
    // params[0] is the page number to load
    override fun sendRequest(vararg params: String?) {
       currentPage=params[0]
        httpConnect()
    }

    /**
     * Example: page "3" with 7 rows sends noMore and then readyToRefresh, while page "3" with 0
     * rows sends only dateEnd. A page-1 reply that is not successful shows the no-data view, not
     * an error.
     */
    override fun onHttpSuccess(content: String?) {
        val inform= GsonUtil.fromGson(content)
        if(isSucess(inform)){
            val circleListBean = GsonUtil.fromGson(content,CircleListTopicBean::class.java)
            if(circleListBean.obj.dataList.size!=0){
                if(circleListBean.obj.dataList.size<15){
                    mPresenter.showBadView("noMore")
                }
                mPresenter.readyToRefresh(circleListBean.obj.dataList)
            }else{
                if(currentPage=="1"){
                    mPresenter.showBadView("noDate")
                }else{
                    mPresenter.showBadView("dateEnd")
                }

            }
        }else{
            if(currentPage=="1"){
                mPresenter.showBadView("noDate")
            }else{
                mPresenter.showBadView("tryAgain")
            }
        }
    }

    /**
     * A transport failure on page 1 shows the full error view. On a later page it only shows the
     * retry footer.
     */
    override fun onHttpFail(content: String?, error: Throwable?) {
        if(currentPage=="1"){
            mPresenter.showBadView("netError")
        }else{
            mPresenter.showBadView("tryAgain")
        }

    }

    override fun getPrefix(): String? = "http://forum.sample-host.example/"

    override fun getAction(): String? = getSessionAction("homeTopics.open")

    /**
     * userId is taken from the stored auto-login id at each call and turned into text.
     */
    override fun getParams(): HashMap<String, String?>? {
       val params = HashMap<String,String?>()
        params["currentPage"] = currentPage
        params["pageSize"] = pageSize
        params["userId"]=SharePreUtils.getAutoLoginInt("id").toString()
        return params
    }
}
