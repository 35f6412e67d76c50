/*
 * Callbacks the topic presenter uses to push the first page, appended pages, and the empty, end
 * and error states to the screen.
 */
package com.zenleren.qinglv.rx_activity.main.circle.topic

import com.zenleren.qinglv.bean.complains.topic.CircleListTopicBean
import com.zenleren.qinglv.rx_activity.base.IBase

interface IHomeTopic: IBase{
      fun setAdapterDate(mDate : MutableList<CircleListTopicBean.ObjBean.DataListBean>)
      fun showError()
      fun showNoDate()
      fun noMore()
      fun tryAgain()
      fun dateEnd()
      fun loadMoreDate()
}
