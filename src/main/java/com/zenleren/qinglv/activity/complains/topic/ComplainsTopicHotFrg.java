/*
 * Lists one topic's feed posts, 15 per page, with pull-to-refresh, a retry view and scroll-driven
 * paging. The first page is requested with message code 1112, which resets paging state and
 * rebuilds the adapter over the returned list. Later pages use code 1117, and each request sends
 * the id of the last loaded row so the server continues after it. Message 1113 shows the error
 * view. hasMore, currentPage and the footer state work together to decide whether reaching the
 * bottom loads another page or shows the end. The topic id comes from the static field
 * ComplainsTopicListActivity.topicId.
 */
package com.zenleren.qinglv.activity.complains.topic;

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
import com.zenleren.qinglv.adapter.complains.ComplainsRecentFrgAdapter;
import com.zenleren.qinglv.bean.complains.topic.ComplainsLastestBean;
import com.zenleren.qinglv.request_new.complains.topic.TopicHotListRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter;
import com.zenleren.qinglv.view.recyclerview.EndlessRecyclerOnScrollListener;
import com.zenleren.qinglv.view.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.zenleren.qinglv.view.recyclerview.RecyclerViewLoadingFooter;
import com.zenleren.qinglv.view.recyclerview.RecyclerViewStateUtils;

import java.util.ArrayList;
import java.util.List;

public class ComplainsTopicHotFrg extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {
    RecyclerView complains_detail_rv;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View request_error;
    private View no_data;
    private View loding_root;
    private ComplainsRecentFrgAdapter complainsHotFrgAdapter;
    private ComplainsLastestBean complainsLastestBean;
    /**
     * Next page to ask for. It starts at 2 because the initial, refresh and retry requests always
     * ask for page 1. It is reset to 2 on every 1112 and goes up only when a 1117 page adds rows.
     */
    int currentPage = 2;
    private HeaderAndFooterRecyclerViewAdapter moreAdapter;
    /**
     * Cleared when the first page is short or a later page is empty. The scroll listener then
     * shows the end footer instead of requesting more.
     */
    private boolean hasMore = true;
    /**
     * Rows on screen. A non-empty first page replaces this list with the server's list, and later
     * pages are appended to it.
     */
    private List<ComplainsLastestBean.ObjBean.DataListBean> arrayList = new ArrayList<>();
    public String lodingUrl = "queryTopicHotFeed.open";
    /**
     * Sent with each request. initUi overwrites it from the hosting activity's static topicId.
     */
    public String topicId = "0";

    @Override
    public void handleDefMessage(Message msg) {
        // The loading view is hidden first, whatever the message is.
        loding_root.setVisibility(View.GONE);
        switch (msg.what) {
            case 1112:
                complains_detail_rv.setVisibility(View.VISIBLE);
                request_error.setVisibility(View.GONE);
                no_data.setVisibility(View.GONE);
                loding_root.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
                // A fresh first page always restarts paging at page 2 with more assumed, before
                // the size check below may clear hasMore.
                currentPage = 2;
                hasMore = true;
                complainsLastestBean = GsonUtil.fromGson(msg.obj.toString(), ComplainsLastestBean.class);
                // Empties the old list and tells the old adapter, so stale rows are not drawn
                // while the new adapter is built.
                arrayList.clear();
                if (complainsHotFrgAdapter != null) {
                    complainsHotFrgAdapter.notifyDataSetChanged();
                }
                if (complainsLastestBean != null) {
                    if (complainsLastestBean.getObj() != null) {
                        // A missing or empty data list gets an empty adapter with the no-data view
                        // as its empty view. A null bean, in the else branch below, gets the same.
                        if (complainsLastestBean.getObj().getDataList() == null || complainsLastestBean.getObj().getDataList().size() == 0) {
                            complainsHotFrgAdapter = new ComplainsRecentFrgAdapter(getActivity(), arrayList, mHandler);
                            moreAdapter = new HeaderAndFooterRecyclerViewAdapter(complainsHotFrgAdapter, complains_detail_rv);
                            complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
                            moreAdapter.setEmptyView(no_data);
                            complains_detail_rv.setAdapter(moreAdapter);
                            complainsHotFrgAdapter.setOnItemClickListener(ComplainsTopicHotFrg.this);

                        } else {
                            arrayList = complainsLastestBean.getObj().getDataList();
                            // Fewer rows than the 15 requested means there is no next page. For
                            // example, 9 rows clear hasMore.
                            if (arrayList.size() < Integer.parseInt("15")) {
                                hasMore = false;
                                RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.TheEnd);
                            }
                            complainsHotFrgAdapter = new ComplainsRecentFrgAdapter(getActivity(), arrayList, mHandler);
                            RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.Normal);
                            moreAdapter = new HeaderAndFooterRecyclerViewAdapter(complainsHotFrgAdapter, complains_detail_rv);
                            complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
                            complains_detail_rv.setAdapter(moreAdapter);
                            // Paging on scroll is attached only when the first page has rows.
                            complains_detail_rv.addOnScrollListener(mOnScrollListener);
                            complainsHotFrgAdapter.setOnItemClickListener(ComplainsTopicHotFrg.this);
                            swipeRefreshLayout.setRefreshing(false);

                        }
                    }

                } else {
                    complainsHotFrgAdapter = new ComplainsRecentFrgAdapter(getActivity(), arrayList, mHandler);
                    moreAdapter = new HeaderAndFooterRecyclerViewAdapter(complainsHotFrgAdapter, complains_detail_rv);
                    complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
                    moreAdapter.setEmptyView(no_data);
                    complains_detail_rv.setAdapter(moreAdapter);
                    complainsHotFrgAdapter.setOnItemClickListener(ComplainsTopicHotFrg.this);

                }


                break;
            case 1113:
                // The first page failed. The adapter is rebuilt over the rows already held, with
                // the error view as its empty view and the footer showing a network error.
                complainsHotFrgAdapter = new ComplainsRecentFrgAdapter(getActivity(), arrayList, mHandler);
                moreAdapter = new HeaderAndFooterRecyclerViewAdapter(complainsHotFrgAdapter, complains_detail_rv);
                complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
                moreAdapter.setEmptyView(request_error);
                complains_detail_rv.setAdapter(moreAdapter);
                complainsHotFrgAdapter.setOnItemClickListener(ComplainsTopicHotFrg.this);
                swipeRefreshLayout.setRefreshing(false);
                RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.NetWorkError);

                break;
            case 1117:
                // Next-page response, appended to the current list.
                complainsLastestBean = GsonUtil.fromGson(msg.obj.toString(), ComplainsLastestBean.class);
                if (complainsLastestBean != null) {
                    if (complainsLastestBean.getObj() != null) {
                        if (complainsLastestBean.getObj().getDataList() == null || complainsLastestBean.getObj().getDataList().size() == 0) {
                            // An empty page ends paging. currentPage stays as it is.
                            hasMore = false;
                            RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.TheEnd);
                        } else {
                            arrayList.addAll(complainsLastestBean.getObj().getDataList());
                            RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.Normal);
                            complainsHotFrgAdapter.notifyDataSetChanged();
                            // Only a page that added rows moves the page forward. For example,
                            // page 2 with 15 rows sets currentPage to 3.
                            currentPage++;


                        }
                    } else {
                        hasMore = false;
                        RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.TheEnd);
                    }

                } else {
                    // An unparseable page leaves hasMore and currentPage unchanged, so the next
                    // scroll to the bottom asks for the same page again. Meanwhile the error view
                    // is shown as the empty view.
                    complainsHotFrgAdapter = new ComplainsRecentFrgAdapter(getActivity(), arrayList, mHandler);
                    moreAdapter = new HeaderAndFooterRecyclerViewAdapter(complainsHotFrgAdapter, complains_detail_rv);
                    complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
                    moreAdapter.setEmptyView(request_error);
                    complains_detail_rv.setAdapter(moreAdapter);
                    complainsHotFrgAdapter.setOnItemClickListener(ComplainsTopicHotFrg.this);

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
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.complains_detail_sfl);
        complains_detail_rv = (RecyclerView) view.findViewById(R.id.complains_detail_rv);
        request_error = view.findViewById(R.id.request_error_root);
        no_data = view.findViewById(R.id.complains_detail_no_data);
        loding_root = view.findViewById(R.id.loding_root);
        // The loading view stays visible until the first message reaches handleDefMessage.
        loding_root.setVisibility(View.VISIBLE);
        // Reads the topic chosen by the hosting activity. That activity sets this static value
        // before it creates this fragment.
        topicId = ComplainsTopicListActivity.topicId;
    }


    @Override
    public void initListener(View view) {
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ff66ccff"),
                Color.parseColor("#00acff"),
                Color.parseColor("#68C270"),
                Color.parseColor("#4ebcd3")
        );
        swipeRefreshLayout.setOnRefreshListener(this);
        // Tapping the error view retries the first page, hiding the list and the placeholders
        // while loading.
        request_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complains_detail_rv.setVisibility(View.GONE);
                request_error.setVisibility(View.GONE);
                no_data.setVisibility(View.GONE);
                loding_root.setVisibility(View.VISIBLE);
                new TopicHotListRequest(mHandler, 1112).sendRequest("1", "15", "", lodingUrl, topicId);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initData(View view) {
        new TopicHotListRequest(mHandler, 1112).sendRequest("1", "15", "", lodingUrl, topicId);
    }

    @Override
    public void onRefresh() {
        // Asks for page 1 with no last-row id. The reply as 1112 resets the list and paging state.
        new TopicHotListRequest(mHandler, 1112).sendRequest("1", "15", "", lodingUrl, topicId);
        // Puts the footer back to Normal so that paging can start again after the new first page.
        RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.Normal);
    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);

            // A request already shown as Loading is not sent a second time.
            RecyclerViewLoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(complains_detail_rv);
            if (state == RecyclerViewLoadingFooter.State.Loading) {

                return;
            }
            if (hasMore) {

                RecyclerViewStateUtils.setFooterViewState(mContext, complains_detail_rv, 10, RecyclerViewLoadingFooter.State.Loading, null);


                onLoadMore();
            } else {

                RecyclerViewStateUtils.setFooterViewState(mContext, complains_detail_rv, 10, RecyclerViewLoadingFooter.State.TheEnd, null);
            }
        }
    };

    /**
     * Sends the id of the last row loaded with the page number, so the server can continue after
     * it. An empty list sends an empty id.
     */
    public void onLoadMore() {

        String id = "";
        // With no rows, the id stays empty.
        if (!arrayList.isEmpty()) {
            id = arrayList.get(arrayList.size() - 1).getId() + "";
        }
        // Sends currentPage and page size "15". Code 1117 matches the append case in
        // handleDefMessage.
        new TopicHotListRequest(mHandler, 1117).sendRequest(currentPage + "", "15", id, lodingUrl, topicId);
    }


    @Override
    public void onItemClick(View itemView, int pos) {

        // The tapped post is taken from the view's tag and passed to CommentDetailAct under the
        // key "item".
        ComplainsLastestBean.ObjBean.DataListBean item = (ComplainsLastestBean.ObjBean.DataListBean) itemView.getTag();

        Intent intent = new Intent(getActivity(), CommentDetailAct.class);
        intent.putExtra("item", item);
        startActivity(intent);
    }
}
