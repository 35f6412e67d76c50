package com.zenleren.qinglv.rx_activity.main.circle.topic

import com.zenleren.qinglv.bean.complains.topic.CircleListTopicBean
import com.zenleren.qinglv.rx_activity.base.BasePresenter

/**
 * Owns the one list shown by the fragment, along with the page counter; page 1 replaces the list
 * and later pages append to it.
 */
class HomeTopicPresenter(main: IHomeTopic): BasePresenter<IHomeTopic>() {

    private  var currentPage ="1"
    private val iView: IHomeTopic
    private val mDate = mutableListOf<CircleListTopicBean.ObjBean.DataListBean>()
    init {
        attachView(main)
        iView= view
    }
     fun loadMore(){
         // The page number is advanced before the request, so a failed page is not retried; the
         // next scroll asks for the following page.
         currentPage=(Integer.parseInt(currentPage)+1).toString()
         HomeTopicListRequest(this).sendRequest(currentPage)
     }
    fun refreshDate(){
        currentPage="1"
        HomeTopicListRequest(this).sendRequest(currentPage)
    }
    fun readyToRefresh(circleList : MutableList<CircleListTopicBean.ObjBean.DataListBean>){
        // currentPage is the page last requested, so a page-1 reply clears the list and rebuilds
        // the adapter.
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
