package com.zenleren.qinglv.rx_activity.main.circle.topic

import com.zenleren.qinglv.bean.complains.topic.CircleListTopicBean
import com.zenleren.qinglv.rx_activity.base.BasePresenter

/**
 * Owns the one list shown by the fragment, along with the page counter; page 1 replaces the list
 * and later pages append to it.
 */
class HomeTopicPresenter(main: IHomeTopic): BasePresenter<IHomeTopic>() {

    private  var currentPage ="1"
    private var requestedPage = "1"
    private val iView: IHomeTopic
    private val mDate = mutableListOf<CircleListTopicBean.ObjBean.DataListBean>()
    init {
        attachView(main)
        iView= view
    }
     fun loadMore(){
         // The page number is advanced only when the page's rows arrive, so a failed page is asked
         // for again on the next scroll.
         requestedPage=(Integer.parseInt(currentPage)+1).toString()
         HomeTopicListRequest(this).sendRequest(requestedPage)
     }
    fun refreshDate(){
        currentPage="1"
        requestedPage="1"
        HomeTopicListRequest(this).sendRequest(currentPage)
    }
    fun readyToRefresh(circleList : MutableList<CircleListTopicBean.ObjBean.DataListBean>){
        // currentPage becomes the page whose rows arrived, so a page-1 reply clears the list and
        // rebuilds the adapter.
        currentPage=requestedPage
        if(currentPage=="1"){
            mDate.clear()
            mDate.addAll(circleList)
            iView.setAdapterDate(mDate)
        }else{
            mDate.addAll(circleList)
            iView.loadMoreDate()
        }
    }
  fun showBadView(type :String){
        // Type strings come from HomeTopicListRequest; an unknown string does nothing.
        when(type){
            "netError"->{
                iView.showError()
            }
            "noMore" ->{
                iView.noMore()
            }
            "noDate"->{
                iView.showNoDate()
            }
            "dateEnd"->{
                iView.dateEnd()
            }
           "tryAgain"->{
               iView.tryAgain()
            }
        }
  }
}
