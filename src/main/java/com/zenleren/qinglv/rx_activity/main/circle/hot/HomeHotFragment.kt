/*
 * Shows a paged list in a recycler view wrapped by a header-and-footer adapter, with
 * pull-to-refresh and loading of further pages on scroll. A refresh shows the loading layout and
 * asks the presenter for fresh data. The view callbacks then switch among the loading, error,
 * empty and list layouts and set the footer state. The hasMore flag is cleared by the end
 * callbacks and set again on refresh. It decides whether reaching the bottom requests another page
 * or only shows the end footer.
 */
package com.zenleren.qinglv.rx_activity.main.circle.hot

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.zenleren.qinglv.R
import com.zenleren.qinglv.rx_activity.base.BaseMvpFrgment
import com.zenleren.qinglv.view.recyclerview.EndlessRecyclerOnScrollListener
import com.zenleren.qinglv.view.recyclerview.HeaderAndFooterRecyclerViewAdapter
import com.zenleren.qinglv.view.recyclerview.RecyclerViewLoadingFooter
import com.zenleren.qinglv.view.recyclerview.RecyclerViewStateUtils

class HomeHotFragment : BaseMvpFrgment<IHomeHot, HomeHotPresenter>(), IHomeHot, SwipeRefreshLayout.OnRefreshListener {
     /**
      * Stays true until dateEnd or noMore runs; the scroll listener reads it to choose between
      * asking for a page and showing the end footer.
      */
     var hasMore = true
    var circleListAdapter: HomeFrgAdapter? = null
    var footAdapter: HeaderAndFooterRecyclerViewAdapter? = null

    /**
     * Shows a full list: it hides the loading and empty layouts, shows the list, and builds a new
     * adapter pair around mDate, so earlier items are dropped.
     */
    override fun setAdapterDate(mDate: List<HomeHotListBean.ObjBean.DataListBean>) {
        RecyclerViewStateUtils.setFooterViewState(view!!.findViewById<RecyclerView>(R.id.complains_detail_rv), RecyclerViewLoadingFooter.State.Normal)
        view!!.findViewById<View>(R.id.loding_root)!!.visibility = View.GONE
        view!!.findViewById<View>(R.id.no_date_root)!!.visibility = View.GONE
        view!!.findViewById<View>(R.id.swpe_refresh_header)!!.visibility = View.VISIBLE
        view!!.findViewById<View>(R.id.complains_detail_rv)!!.visibility = View.VISIBLE

        // The footer adapter wraps the list adapter and is the one set on the recycler view, so
        // footer states show below the items.
        circleListAdapter = HomeFrgAdapter(activity, mDate, mHandler)
        footAdapter = HeaderAndFooterRecyclerViewAdapter(circleListAdapter, view!!.findViewById<RecyclerView>(R.id.complains_detail_rv))
        (view!!.findViewById<RecyclerView>(R.id.complains_detail_rv))!!.layoutManager = LinearLayoutManager(mContext)
        (view!!.findViewById<RecyclerView>(R.id.complains_detail_rv))!!.addOnScrollListener(mOnScrollListener)
        // Data has arrived, so the pull-to-refresh spinner is stopped.
        view!!.findViewById<SwipeRefreshLayout>(R.id.swpe_refresh_header)!!.isRefreshing = false;
        (view!!.findViewById<RecyclerView>(R.id.complains_detail_rv))!!.adapter = footAdapter
    }

    /**
     * No new adapter is built here, so new items appear only if they were added to the list the
     * current adapter already holds. Setting the footer back to Normal lets the next scroll load
     * again.
     */
    override fun loadMoreDate() {
        circleListAdapter!!.notifyDataSetChanged()
        RecyclerViewStateUtils.setFooterViewState(view!!.findViewById<RecyclerView>(R.id.complains_detail_rv), RecyclerViewLoadingFooter.State.Normal)
    }


    /**
     * Stops the spinner and replaces the list area with the error layout.
     */
    override fun showError() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swpe_refresh_header)!!.isRefreshing = false;
        (view!!.findViewById<View>(R.id.error_root))!!.visibility = View.VISIBLE
        (view!!.findViewById<View>(R.id.loding_root))!!.visibility = View.GONE
        (view!!.findViewById<View>(R.id.swpe_refresh_header))!!.visibility = View.GONE
        view!!.findViewById<View>(R.id.complains_detail_rv)!!.visibility = View.GONE
    }

    override fun showNoDate() {
        view!!.findViewById<SwipeRefreshLayout>(R.id.swpe_refresh_header)!!.isRefreshing = false;
        (view!!.findViewById<View>(R.id.no_date_root))!!.visibility = View.VISIBLE
        (view!!.findViewById<View>(R.id.loding_root))!!.visibility = View.GONE
        (view!!.findViewById<View>(R.id.swpe_refresh_header))!!.visibility = View.GONE
        view!!.findViewById<View>(R.id.complains_detail_rv)!!.visibility = View.GONE
    }

    /**
     * Does the same as noMore: clearing hasMore makes later scrolls show only the end footer.
     */
    override fun dateEnd() {
        hasMore = false;
        RecyclerViewStateUtils.setFooterViewState(view!!.findViewById<RecyclerView>(R.id.complains_detail_rv), RecyclerViewLoadingFooter.State.TheEnd)
    }

    override fun noMore() {
        hasMore = false;
        RecyclerViewStateUtils.setFooterViewState(view!!.findViewById<RecyclerView>(R.id.complains_detail_rv), RecyclerViewLoadingFooter.State.TheEnd)
    }

    /**
     * Only the footer changes and hasMore stays true. The next scroll to the bottom finds a state
     * other than Loading and asks for the page again.
     */
    override fun tryAgain() {
        RecyclerViewStateUtils.setFooterViewState(view!!.findViewById<RecyclerView>(R.id.complains_detail_rv), RecyclerViewLoadingFooter.State.NetWorkError)
    }

    /**
     * onLoadNextPage is the hook this listener overrides to ask for another page.
     */
    private val mOnScrollListener = object : EndlessRecyclerOnScrollListener() {
        override fun onLoadNextPage(view: View) {
            super.onLoadNextPage(view)
            val state = RecyclerViewStateUtils.getFooterViewState((getView()!!.findViewById<RecyclerView>(R.id.complains_detail_rv)))

            // A page request is already running; returning here keeps repeated scroll events from
            // sending duplicate loadMore calls.
            if (state == RecyclerViewLoadingFooter.State.Loading) {
                return
            }
            if (hasMore) {
                // The Loading footer is set before calling the presenter, so the check above
                // blocks repeats until a callback resets the footer.
                RecyclerViewStateUtils.setFooterViewState(mContext as Activity, (getView()!!.findViewById<RecyclerView>(R.id.complains_detail_rv)), 15, RecyclerViewLoadingFooter.State.Loading, null)
                mPresenter.loadMore()
            } else {
                RecyclerViewStateUtils.setFooterViewState(mContext as Activity, (getView()!!.findViewById<RecyclerView>(R.id.complains_detail_rv)), 15, RecyclerViewLoadingFooter.State.TheEnd, null)
            }
        }
    }

    /**
     * Hides every result layout, shows the loading layout and re-enables paging, then asks the
     * presenter for fresh data.
     */
    override fun onRefresh() {
        getView()!!.findViewById<View>(R.id.complains_detail_rv)!!.visibility = View.GONE
        getView()!!.findViewById<View>(R.id.error_root)!!.visibility = View.GONE
        getView()!!.findViewById<View>(R.id.no_date_root)!!.visibility = View.GONE
        getView()!!.findViewById<View>(R.id.loding_root)!!.visibility = View.VISIBLE
        // Resets the flag so a list that reached its end earlier can page again after a refresh.
        hasMore = true
        mPresenter.refreshDate()
    }

    override fun handleDefMessage(msg: Message) {


    }

    override fun initLayoutId() = R.layout.fragment_home_hot

    /**
     * Uses getView() rather than the view parameter. It shows the loading layout, sets the spinner
     * colors and registers this fragment as the refresh listener.
     */
    override fun initUi(view: View) {

        getView()!!.findViewById<View>(R.id.loding_root)!!.visibility = View.VISIBLE
        getView()!!.findViewById<SwipeRefreshLayout>(R.id.swpe_refresh_header)!!.setColorSchemeColors(
                Color.parseColor("#ff66ccff"), Color.parseColor("#00acff"),
                Color.parseColor("#68C270"), Color.parseColor("#4ebcd3"))
        getView()!!.findViewById<SwipeRefreshLayout>(R.id.swpe_refresh_header)!!.setOnRefreshListener(this)
    }

    override fun initListener(view: View) {

    }

    /**
     * Starts the first load by calling onRefresh directly, with no swipe gesture, then sets the
     * footer to Normal.
     */
    override fun initData(view: View) {
        onRefresh()
        RecyclerViewStateUtils.setFooterViewState(getView()!!.findViewById<RecyclerView>(R.id.complains_detail_rv), RecyclerViewLoadingFooter.State.Normal)
    }

    /**
     * Accessors required by IHomeHot; the presenter is built with this fragment as its view.
     */
    override fun getMContext(): Context = activity
    override fun getmHandler(): Handler = mHandler
    override fun createPresenter(): HomeHotPresenter = HomeHotPresenter(this)


}
