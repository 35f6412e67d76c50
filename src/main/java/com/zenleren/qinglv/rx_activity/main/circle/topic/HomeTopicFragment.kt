/*
 * Shows a paged list of topics in a RecyclerView, along with full-screen loading, error and
 * no-data views and a footer that reports loading, end of list or a network error. initUi shows
 * the loading view and initData asks the presenter for page 1. The reply comes back through
 * setAdapterDate for page 1, through loadMoreDate for later pages, or through one of the state
 * callbacks. Scrolling to the end calls the presenter's loadMore, while pull-to-refresh and the
 * two retry images start again from page 1. hasMore is shared by these paths: noMore and dateEnd
 * clear it, and only onRefresh sets it again.
 */
package com.zenleren.qinglv.rx_activity.main.circle.topic

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zenleren.qinglv.R
import com.zenleren.qinglv.bean.complains.topic.CircleListTopicBean
import com.zenleren.qinglv.rx_activity.base.BaseMvpFrgment
import com.zenleren.qinglv.view.recyclerview.EndlessRecyclerOnScrollListener
import com.zenleren.qinglv.view.recyclerview.HeaderAndFooterRecyclerViewAdapter
import com.zenleren.qinglv.view.recyclerview.RecyclerViewLoadingFooter
import com.zenleren.qinglv.view.recyclerview.RecyclerViewStateUtils
import com.zhy.autolayout.AutoRelativeLayout

class HomeTopicFragment:BaseMvpFrgment<IHomeTopic, HomeTopicPresenter>(), IHomeTopic ,View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {
    /**
     * Rebuilt on every page-1 reply. It is given the presenter's own list, which the presenter
     * appends later pages to before it calls loadMoreDate.
     */
    var circleListAdapter: HomeTopicAdapter? = null
    /**
     * Wraps circleListAdapter and is the adapter the RecyclerView is given. The footer state calls
     * find it through the RecyclerView.
     */
    var footAdapter : HeaderAndFooterRecyclerViewAdapter? = null
    /**
     * Decides whether reaching the end of the list sends a request or just shows the end footer.
     */
    var hasMore : Boolean = true

    /**
     * Arrives when a page has fewer rows than the page size, and before those rows are handed
     * over. The rows are still shown.
     */
    override fun noMore() {
        hasMore = false
        RecyclerViewStateUtils.setFooterViewState(view!!.findViewById(R.id.complains_detail_rv), RecyclerViewLoadingFooter.State.TheEnd)
    }

    /**
     * Used when a later page fails or is rejected. hasMore is left true and the presenter's page
     * is not advanced, so the next scroll asks for the same page again.
     */
    override fun tryAgain() {
        RecyclerViewStateUtils.setFooterViewState(view!!.findViewById(R.id.complains_detail_rv), RecyclerViewLoadingFooter.State.NetWorkError)
    }

    /**
     * Sent when a later page comes back with no rows.
     */
    override fun dateEnd() {
        hasMore = false
        RecyclerViewStateUtils.setFooterViewState(view!!.findViewById(R.id.complains_detail_rv), RecyclerViewLoadingFooter.State.TheEnd)
    }
    /**
     * The footer goes back to Normal so the Loading guard in onLoadNextPage is released. hasMore
     * is not touched, so after noMore the next scroll shows the end footer without sending a
     * request.
     */
    override  fun loadMoreDate() {
        circleListAdapter!!.notifyDataSetChanged()
        RecyclerViewStateUtils.setFooterViewState(view!!.findViewById(R.id.complains_detail_rv), RecyclerViewLoadingFooter.State.Normal)
    }

    /**
     * Only reached when page 1 fails to load. The list area is replaced by the error view, and
     * img_fail leads back through onClick.
     */
    override fun showError() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swpe_refresh_header)!!.isRefreshing = false
        view!!.findViewById<AutoRelativeLayout>(R.id.error_root)!!.visibility = View.VISIBLE
        view!!.findViewById<AutoRelativeLayout>(R.id.loding_root)!!.visibility = View.GONE
        view!!.findViewById<SwipeRefreshLayout>(R.id.swpe_refresh_header)!!.visibility = View.GONE
        view!!.findViewById<RecyclerView>(R.id.complains_detail_rv)!!.visibility = View.GONE

    }

    /**
     * Reached when page 1 is empty or its reply is not successful.
     */
    override fun showNoDate() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swpe_refresh_header)!!.isRefreshing = false
        view!!.findViewById<AutoRelativeLayout>(R.id.no_date_root)!!.visibility = View.VISIBLE
        view!!.findViewById<AutoRelativeLayout>(R.id.loding_root)!!.visibility = View.GONE
        view!!.findViewById<SwipeRefreshLayout>(R.id.swpe_refresh_header)!!.visibility = View.GONE
        view!!.findViewById<RecyclerView>(R.id.complains_detail_rv)!!.visibility = View.GONE
    }

    override fun getMContext(): Context {
        return activity
    }

    override fun getmHandler(): Handler {
        return mHandler
    }
    /**
     * Called by the swipe gesture and by both retry clicks. hasMore and the footer are reset
     * before the presenter resets its page counters to "1" and asks for page 1.
     */
    override fun onRefresh() {
        hasMore = true
        RecyclerViewStateUtils.setFooterViewState(view!!.findViewById(R.id.complains_detail_rv), RecyclerViewLoadingFooter.State.Normal)
        mPresenter.refreshDate()
    }

    private val mOnScrollListener = object : EndlessRecyclerOnScrollListener() {
        override fun onLoadNextPage(view: View) {
            super.onLoadNextPage(view)
            // If a request is already in flight, the footer is still Loading, so repeated
            // end-of-list callbacks send no duplicate request.
            val state = RecyclerViewStateUtils.getFooterViewState(this@HomeTopicFragment.view!!.findViewById(R.id.complains_detail_rv))
            if (state == RecyclerViewLoadingFooter.State.Loading) {
                return
            }
            // loading more
            if (hasMore) {
                // Setting Loading before loadMore is what arms the guard above until a reply
                // changes the footer state.
                RecyclerViewStateUtils.setFooterViewState(mContext as Activity,  this@HomeTopicFragment.view!!.findViewById(R.id.complains_detail_rv), 15, RecyclerViewLoadingFooter.State.Loading, null)
                mPresenter.loadMore()
            } else
            // the end
                RecyclerViewStateUtils.setFooterViewState(mContext as Activity,  this@HomeTopicFragment.view!!.findViewById(R.id.complains_detail_rv), 15, RecyclerViewLoadingFooter.State.TheEnd, null)
        }
    }
    /**
     * Runs for every page-1 reply, including a refresh. It hides the loading and no-data views and
     * builds fresh adapters around the presenter's list. The adapter is set last, after the layout
     * manager, the scroll listener and the end of the refresh spinner.
     */
    override fun setAdapterDate(mDate: MutableList<CircleListTopicBean.ObjBean.DataListBean>) {
        RecyclerViewStateUtils.setFooterViewState( view!!.findViewById(R.id.complains_detail_rv), RecyclerViewLoadingFooter.State.Normal)

        view!!.findViewById<AutoRelativeLayout>(R.id.loding_root)!!.visibility = View.GONE
        view!!.findViewById<AutoRelativeLayout>(R.id.no_date_root)!!.visibility =View.GONE
        view!!.findViewById<SwipeRefreshLayout>(R.id.swpe_refresh_header)!!.visibility = View.VISIBLE
        view!!.findViewById<RecyclerView>(R.id.complains_detail_rv)!!.visibility = View.VISIBLE
        circleListAdapter= HomeTopicAdapter(activity, mDate,mHandler)
        footAdapter = HeaderAndFooterRecyclerViewAdapter(circleListAdapter, view!!.findViewById<RecyclerView>(R.id.complains_detail_rv))
        view!!.findViewById<RecyclerView>(R.id.complains_detail_rv)!!.layoutManager = LinearLayoutManager(mContext)
        view!!.findViewById<RecyclerView>(R.id.complains_detail_rv)!!.addOnScrollListener(mOnScrollListener)
        view!!.findViewById<SwipeRefreshLayout>(R.id.swpe_refresh_header)!!.isRefreshing = false
        view!!.findViewById<RecyclerView>(R.id.complains_detail_rv)!!.adapter = footAdapter

    }

    /**
     * Both retry images show the loading view again, hide every other view, then start over from
     * page 1 through onRefresh.
     */
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.img_fail->{
                 view!!.findViewById<AutoRelativeLayout>(R.id.loding_root)!!.visibility = View.VISIBLE
                 view!!.findViewById<AutoRelativeLayout>(R.id.no_date_root)!!.visibility = View.GONE
                 view!!.findViewById<AutoRelativeLayout>(R.id.error_root)!!.visibility = View.GONE
                 view!!.findViewById<SwipeRefreshLayout>(R.id.swpe_refresh_header)!!.visibility = View.GONE
                 view!!.findViewById<RecyclerView>(R.id.complains_detail_rv)!!.visibility = View.GONE
                onRefresh()
            }
            R.id.img_deno_date->{
                view!!.findViewById<AutoRelativeLayout>(R.id.loding_root)!!.visibility = View.VISIBLE
                view!!.findViewById<AutoRelativeLayout>(R.id.no_date_root)!!.visibility = View.GONE
                view!!.findViewById<AutoRelativeLayout>(R.id.error_root)!!.visibility = View.GONE
                view!!.findViewById<SwipeRefreshLayout>(R.id.swpe_refresh_header)!!.visibility = View.GONE
                view!!.findViewById<RecyclerView>(R.id.complains_detail_rv)!!.visibility = View.GONE
                onRefresh()
            }
        }
    }

    override fun handleDefMessage(msg: Message) {

    }

    override fun initLayoutId() = R.layout.fragment_topic_main

    override fun createPresenter(): HomeTopicPresenter {
        return HomeTopicPresenter(this)
    }

    /**
     * The loading view stays until the first reply arrives. The view is read through this.view,
     * not through the parameter.
     */
    override fun initUi(view: View) {
        this.view!!.findViewById<AutoRelativeLayout>(R.id.loding_root)!!.visibility = View.VISIBLE
        this.view!!.findViewById<SwipeRefreshLayout>(R.id.swpe_refresh_header)!!.visibility = View.GONE
        this.view!!.findViewById<RecyclerView>(R.id.complains_detail_rv)!!.visibility = View.GONE
        this.view!!.findViewById<SwipeRefreshLayout>(R.id.swpe_refresh_header)!!.setOnRefreshListener(this)
    }

    override fun initListener(view: View) {

    }

    /**
     * First request. Its reply decides which view replaces the loading view.
     */
    override fun initData(view: View) {
        mPresenter.refreshDate()
    }

}
