/*
 * Shows the newest feed entries in a pull-to-refresh list that loads further pages as the user
 * scrolls. Requests go out through TopicRecentRequst with a reply code. Replies come back as
 * messages to handleDefMessage, which parses the JSON, rebuilds or updates the adapter and chooses
 * the loading, empty or error view. initData, onRefresh and the retry view ask for page one with
 * code 1112, and the scroll listener calls onLoadMore with code 1117. These paths share
 * currentPage, hasMore and arrayList, and the footer state acts as a lock so only one load-more
 * runs at a time.
 */
package com.zenleren.qinglv.activity.complains.circle;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragment;
import com.zenleren.qinglv.activity.complains.circle.comment.CommentDetailAct;
import com.zenleren.qinglv.activity.main.ActivityUtils;
import com.zenleren.qinglv.adapter.complains.ComplainsRecentFrgAdapter;
import com.zenleren.qinglv.bean.complains.topic.ComplainsLastestBean;
import com.zenleren.qinglv.request_new.complains.topic.TopicRecentRequst;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter;
import com.zenleren.qinglv.view.recyclerview.EndlessRecyclerOnScrollListener;
import com.zenleren.qinglv.view.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.zenleren.qinglv.view.recyclerview.RecyclerViewLoadingFooter;
import com.zenleren.qinglv.view.recyclerview.RecyclerViewStateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:最新
 */
public class ComplainsRecentFrg extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {
    public RecyclerView complains_detail_rv;
    private HeaderAndFooterRecyclerViewAdapter moreAdapter;
    public ComplainsRecentFrgAdapter complainsHotFrgAdapter;
    public View loding_root;
    public View request_error;
    public View no_data;
    public SwipeRefreshLayout swipeRefreshLayout;
    private ComplainsLastestBean complainsLastestBean;
    /**
     * Endpoint name passed to every TopicRecentRequst call, so first-page and load-more requests
     * hit the same feed.
     */
    public String lodingUrl = "selectNewFeed.open";
    /**
     * Next page to ask for on load-more. It starts at 2 because page one is always requested as
     * "1", and it goes back to 2 whenever page one is reloaded.
     */
    int currentPage = 2;
    /**
     * Set false when a load-more reply brings no rows; the scroll listener then shows the end
     * footer instead of sending a request.
     */
    private boolean hasMore = true;
    /**
     * Rows shown by the adapter. Load-more appends here and then notifies the adapter, so the list
     * passed to the adapter must stay this same object.
     */
    private List<ComplainsLastestBean.ObjBean.DataListBean> arrayList = new ArrayList<>();

    @Override
    public void handleDefMessage(Message msg) {
        loding_root.setVisibility(View.GONE);
        switch (msg.what) {
            case 1112://最新
                complains_detail_rv.setVisibility(View.VISIBLE);
                request_error.setVisibility(View.GONE);
                no_data.setVisibility(View.GONE);
                loding_root.setVisibility(View.GONE);
                // A fresh page one means the next load-more must ask for page 2 again and may go
                // on, e.g. after three extra pages currentPage is 5 and drops back to 2 here.
                currentPage = 2;
                hasMore = true;
                swipeRefreshLayout.setRefreshing(false);
                complainsLastestBean = GsonUtil.fromGson(msg.obj.toString(), ComplainsLastestBean.class);
                // Cleared before the check so an empty reply leaves no stale rows behind the
                // no-data view.
                arrayList.clear();
                // An unparsed reply, one without obj, or an empty page shows the no-data view.
                if (complainsLastestBean != null && complainsLastestBean.getObj() != null
                        && complainsLastestBean.getObj().getDataList() != null && complainsLastestBean.getObj().getDataList().size() != 0) {
                    // From here on, the parsed reply's list is the live list, and later load-more
                    // rows are added to it.
                    arrayList = complainsLastestBean.getObj().getDataList();
                    complainsHotFrgAdapter = new ComplainsRecentFrgAdapter(getActivity(), arrayList,mHandler);
                    RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.Normal);
                    moreAdapter = new HeaderAndFooterRecyclerViewAdapter(complainsHotFrgAdapter, complains_detail_rv);
                    complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
                    complains_detail_rv.setAdapter(moreAdapter);
                    // The scroll listener is attached only when page one has rows, so an empty
                    // first page gets no paging.
                    complains_detail_rv.addOnScrollListener(mOnScrollListener);
                    complainsHotFrgAdapter.setOnItemClickListener(this);
                } else {
                    complainsHotFrgAdapter = new ComplainsRecentFrgAdapter(getActivity(), arrayList,mHandler);
                    moreAdapter = new HeaderAndFooterRecyclerViewAdapter(complainsHotFrgAdapter, complains_detail_rv);
                    complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
                    moreAdapter.setEmptyView(no_data);
                    complains_detail_rv.setAdapter(moreAdapter);
                    complainsHotFrgAdapter.setOnItemClickListener(this);
                }
                break;
            case 1113://请求失败
                // On failure the adapter is rebuilt over whatever rows arrayList still holds, with
                // request_error as the empty view shown when there are none.
                complainsHotFrgAdapter = new ComplainsRecentFrgAdapter(getActivity(), arrayList,mHandler);
                complainsHotFrgAdapter.setOnItemClickListener(this);
                moreAdapter = new HeaderAndFooterRecyclerViewAdapter(complainsHotFrgAdapter, complains_detail_rv);
                complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
                moreAdapter.setEmptyView(request_error);
                complains_detail_rv.setAdapter(moreAdapter);
                // The NetWorkError footer is what shows when earlier rows are still listed.
                RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.NetWorkError);
                swipeRefreshLayout.setRefreshing(false);
                break;
             case 1117://最新加载更多
                // Load-more reply. Rows go on the end of arrayList, and currentPage moves on only
                // when rows arrived, e.g. a page-2 reply with 15 rows moves it to 3. An empty list
                // or a missing obj marks the end.
                complainsLastestBean = GsonUtil.fromGson(msg.obj.toString(), ComplainsLastestBean.class);
                if (complainsLastestBean != null) {
                    if (complainsLastestBean.getObj() != null) {
                        if (complainsLastestBean.getObj().getDataList() != null && complainsLastestBean.getObj().getDataList().size() != 0) {
                            arrayList.addAll(complainsLastestBean.getObj().getDataList());
                            RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.Normal);
                            complainsHotFrgAdapter.notifyDataSetChanged();
                            currentPage++;
                        } else {
                            hasMore = false;
                            RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.TheEnd);
                        }
                    } else {
                        hasMore = false;
                        RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.TheEnd);
                    }
                } else {
                    // A load-more reply that cannot be parsed rebuilds the list with the error
                    // view as its empty view; hasMore and currentPage are left as they were.
                    complainsHotFrgAdapter = new ComplainsRecentFrgAdapter(getActivity(), arrayList,mHandler);
                    moreAdapter = new HeaderAndFooterRecyclerViewAdapter(complainsHotFrgAdapter, complains_detail_rv);
                    complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
                    moreAdapter.setEmptyView(request_error);
                    complains_detail_rv.setAdapter(moreAdapter);
                    complainsHotFrgAdapter.setOnItemClickListener(this);
                }
                break;

        }
    }

    @Override
    public int initLayoutId() {
        return R.layout.complains_detail;
    }

    @Override
    public void initUi(View view) {
        // Publishes this instance in a static field of ActivityUtils so other code can reach the
        // fragment.
        ActivityUtils.complainsRecentFrg = this;
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.eecond_page_swipe_refresh);
        complains_detail_rv = (RecyclerView) view.findViewById(R.id.complains_detail_rv);
        request_error = view.findViewById(R.id.request_error);
        no_data = view.findViewById(R.id.no_data);
        loding_root = view.findViewById(R.id.loding_root);
        // The loading view stays visible until the first reply reaches handleDefMessage.
        loding_root.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener(View view) {
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ff66ccff"), Color.parseColor("#00acff"), Color.parseColor("#68C270"), Color.parseColor("#4ebcd3"));
        swipeRefreshLayout.setOnRefreshListener(this);
        // Tapping the error view hides everything but the loading view and asks for page one again
        // with 15 rows.
        request_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complains_detail_rv.setVisibility(View.GONE);
                request_error.setVisibility(View.GONE);
                no_data.setVisibility(View.GONE);
                loding_root.setVisibility(View.VISIBLE);
                new TopicRecentRequst(mHandler, 1112).sendRequest("1", 15 + "", "", lodingUrl);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initData(View view) {
        new TopicRecentRequst(mHandler, 1112).sendRequest("1", 15 + "", "", lodingUrl);
    }

    @Override
    public void onRefresh() {
        //描述：下拉刷新，重新请求第一页
        new TopicRecentRequst(mHandler, 1112).sendRequest("1", 15 + "", "", lodingUrl);
        // The footer goes back to Normal at once, so an earlier end or error footer is cleared
        // while page one reloads.
        RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.Normal);

    }
    /**
     * Asks for currentPage with 15 rows, and the reply comes back under code 1117.
     */
    public void onLoadMore() {
        // 描述：上啦做一些加载更多操作

        String createTime="";
        // The last row's id is sent as a cursor along with the page number. It is skipped when the
        // list is empty.
        if (!arrayList.isEmpty()){
            createTime=""+arrayList.get(arrayList.size()-1).getId();
        }
        new TopicRecentRequst(mHandler, 1117).sendRequest(currentPage+"", 15 + "",createTime, lodingUrl);
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        // The row's data is read from the item view's tag, not looked up by pos, and passed to the
        // detail screen as the "item" extra.
        ComplainsLastestBean.ObjBean.DataListBean item =(ComplainsLastestBean.ObjBean.DataListBean)itemView.getTag();
        Intent intent=new Intent(getActivity(), CommentDetailAct.class);
        intent.putExtra("item",item);
        startActivity(intent);
    }

    /**
     * Fires when the list is scrolled near its end. If the footer reads Loading, a request is
     * already out and the call returns. Otherwise it sets Loading and asks for the next page, or
     * shows the end footer when hasMore is false.
     */
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {

        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            RecyclerViewLoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(complains_detail_rv);
            if (state == RecyclerViewLoadingFooter.State.Loading) {
                return;
            }
                if (hasMore) {
                    RecyclerViewStateUtils.setFooterViewState(mContext, complains_detail_rv, 10, RecyclerViewLoadingFooter.State.Loading, null);
                    onLoadMore();
                } else {
                    //the end
                    RecyclerViewStateUtils.setFooterViewState(mContext, complains_detail_rv, 10, RecyclerViewLoadingFooter.State.TheEnd, null);
                }

        }
    };
}
