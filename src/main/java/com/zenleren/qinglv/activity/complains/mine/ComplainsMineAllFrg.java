/*
 * Shows the current user's feed as a paged list, fetched from the "queryUserFeedList.open"
 * endpoint for the topic id set in initUi, with pull-to-refresh and load-more on scroll. Each
 * request is a TopicHotListRequest that posts its result to mHandler, and handleDefMessage handles
 * it by message code: 1112 is a first-page result, 1113 is treated as a failure, and 1117 is a
 * further page. The handler shares arrayList, currentPage, hasMore and the two adapters with the
 * scroll listener and onLoadMore. Each first-page result rebuilds both adapters, and later pages
 * append to the existing list. Every branch uses the views bound in initUi.
 */
package com.zenleren.qinglv.activity.complains.mine;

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
import com.zenleren.qinglv.activity.complains.topic.ComplainsTopicListActivity;
import com.zenleren.qinglv.adapter.complains.ComplainsAllMineFrgAdapter;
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

public class ComplainsMineAllFrg extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {

    RecyclerView complains_detail_rv;
    private View loding_root;
    private ComplainsAllMineFrgAdapter complainsHotFrgAdapter;
    private HeaderAndFooterRecyclerViewAdapter moreAdapter;
    /**
     * Page 1 always comes from a first-page request, so the next load-more asks for page 2. The
     * value goes up by one only when a later page returns items: after a full second page it is 3.
     */
    int currentPage = 2;
    /**
     * Becomes false when a first page holds fewer than 15 items, or when a later page is empty or
     * has no obj. The scroll listener then shows the end footer instead of sending a request.
     */
    private boolean hasMore = true;
    private View no_data;
    private View request_error;
    private ComplainsLastestBean complainsLastestBean;
    /**
     * Items shown by the inner adapter. A non-empty first page replaces this reference with the
     * parsed list (it is not copied). Further pages are appended to whichever list it currently
     * points at.
     */
    private List<ComplainsLastestBean.ObjBean.DataListBean> arrayList = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    public String lodingUrl = "queryUserFeedList.open";
    /**
     * Overwritten in initUi, so this default only lasts until the views are bound.
     */
    public String topicId="0";


    @Override
    public void handleDefMessage(Message msg) {
        // Every message, whether success or failure, ends the initial loading screen.
        loding_root.setVisibility(View.GONE);
        switch (msg.what) {
            case 1112:
                complains_detail_rv.setVisibility(View.VISIBLE);
                request_error.setVisibility(View.GONE);
                no_data.setVisibility(View.GONE);
                loding_root.setVisibility(View.GONE);
                //第一页数据，重置当前页和hasMore
                currentPage = 2;
                hasMore = true;
                swipeRefreshLayout.setRefreshing(false);
                complainsLastestBean = GsonUtil.fromGson(msg.obj.toString(), ComplainsLastestBean.class);
                // Dropping the previous refresh's rows means an empty or failed first page shows
                // the empty view rather than stale items, and leaves arrayList empty for the 1113
                // check below.
                arrayList.clear();
                // An unparseable first page falls back to an empty adapter showing no_data.
                if (complainsLastestBean == null) {
                    complainsHotFrgAdapter = new ComplainsAllMineFrgAdapter(getActivity(), arrayList, mHandler);
                    moreAdapter = new HeaderAndFooterRecyclerViewAdapter(complainsHotFrgAdapter, complains_detail_rv);
                    complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
                    moreAdapter.setEmptyView(no_data);
                    complains_detail_rv.setAdapter(moreAdapter);
                    complainsHotFrgAdapter.setOnItemClickListener(this);
                    return;
                } else {
                    if (complainsLastestBean.getObj() != null) {
                        if (complainsLastestBean.getObj().getDataList() != null && complainsLastestBean.getObj().getDataList().size() != 0) {
                            arrayList = complainsLastestBean.getObj().getDataList();
                            //如果小于每页最多条数，说明已经到了最后一页数据，设置hasMore
                            if (arrayList.size() < Integer.parseInt("15")) {
                                hasMore = false;
                                //设置尾部为结束状态
                                RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.TheEnd);
                            }
                            complainsHotFrgAdapter = new ComplainsAllMineFrgAdapter(getActivity(), arrayList, mHandler);
                            RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.Normal);
                            moreAdapter = new HeaderAndFooterRecyclerViewAdapter(complainsHotFrgAdapter, complains_detail_rv);
                            complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
                            complains_detail_rv.setAdapter(moreAdapter);
                            complains_detail_rv.addOnScrollListener(mOnScrollListener);
                            complainsHotFrgAdapter.setOnItemClickListener(this);
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            // The data list is null or empty, so the adapter wraps the now-cleared
                            // list and shows no_data as its empty view.
                            complainsHotFrgAdapter = new ComplainsAllMineFrgAdapter(getActivity(), arrayList, mHandler);
                            moreAdapter = new HeaderAndFooterRecyclerViewAdapter(complainsHotFrgAdapter, complains_detail_rv);
                            complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
                            moreAdapter.setEmptyView(no_data);
                            complains_detail_rv.setAdapter(moreAdapter);
                            complainsHotFrgAdapter.setOnItemClickListener(this);
                        }
                    }
                }
                break;
            case 1113:
                swipeRefreshLayout.setRefreshing(false);
                // On failure with no items loaded yet, the adapter is rebuilt over the current
                // list with request_error as its empty view, so the error screen shows.
                if (arrayList.isEmpty()) {
                    complainsHotFrgAdapter = new ComplainsAllMineFrgAdapter(getActivity(), arrayList, mHandler);
                    moreAdapter = new HeaderAndFooterRecyclerViewAdapter(complainsHotFrgAdapter, complains_detail_rv);
                    complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
                    moreAdapter.setEmptyView(request_error);
                    complains_detail_rv.setAdapter(moreAdapter);
                    complainsHotFrgAdapter.setOnItemClickListener(this);
                }
                // Leaving the Loading state here matters. onLoadNextPage skips only while the
                // footer says Loading, so after this the next scroll to the end retries the page.
                RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.NetWorkError);
                break;
            case 1117:
                complainsLastestBean = GsonUtil.fromGson(msg.obj.toString(), ComplainsLastestBean.class);
                // An unparseable later page rebuilds the adapter over the items already loaded,
                // with request_error as its empty view. It returns without touching currentPage,
                // hasMore or the footer.
                if (complainsLastestBean == null) {
                    complainsHotFrgAdapter = new ComplainsAllMineFrgAdapter(getActivity(), arrayList, mHandler);
                    moreAdapter = new HeaderAndFooterRecyclerViewAdapter(complainsHotFrgAdapter, complains_detail_rv);
                    complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
                    moreAdapter.setEmptyView(request_error);
                    complains_detail_rv.setAdapter(moreAdapter);
                    complainsHotFrgAdapter.setOnItemClickListener(this);
                    return;
                } else {
                    if (complainsLastestBean.getObj() != null) {
                        if (complainsLastestBean.getObj().getDataList() != null && complainsLastestBean.getObj().getDataList().size() != 0) {
                            // Only a non-empty page moves paging forward. The new items appear
                            // through notifyDataSetChanged on the inner adapter, not through a
                            // rebuild.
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
                }
                break;
        }

    }

    @Override
    public int initLayoutId() {
        return R.layout.complains_detail;
    }

    @Override
    public void initUi(View v) {
        swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.complains_detail_srl);
        complains_detail_rv = (RecyclerView) v.findViewById(R.id.complains_detail_rv);
        request_error = v.findViewById(R.id.request_error);
        no_data = v.findViewById(R.id.no_data);
        loding_root = v.findViewById(R.id.loding_root);
        // Stays visible until the first message reaches handleDefMessage.
        loding_root.setVisibility(View.VISIBLE);
        // Read from a static field of ComplainsTopicListActivity, so the value is whatever that
        // field holds when the view is built. Every later request sends it.
        topicId= ComplainsTopicListActivity.topicId;

    }

    @Override
    public void initListener(View v) {
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ff66ccff"), Color.parseColor("#00acff"), Color.parseColor("#68C270"), Color.parseColor("#4ebcd3"));
        swipeRefreshLayout.setOnRefreshListener(this);
        // Tapping the error view repeats the first-page request. The list and both placeholders
        // are hidden behind the loader until the 1112 result arrives.
        request_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complains_detail_rv.setVisibility(View.GONE);
                request_error.setVisibility(View.GONE);
                no_data.setVisibility(View.GONE);
                loding_root.setVisibility(View.VISIBLE);
                new TopicHotListRequest(mHandler, 1112).sendRequest("1", "15", "", lodingUrl,topicId);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void initData(View v) {
        // Requests page 1 with 15 items and no anchor id. The result arrives as message 1112.
        new TopicHotListRequest(mHandler, 1112).sendRequest("1", "15", "", lodingUrl,topicId);
    }

    @Override
    public void onRefresh() {
        new TopicHotListRequest(mHandler, 1112).sendRequest("1", "15", "", lodingUrl,topicId);
        // Resets a TheEnd or NetWorkError footer left from before, so the list does not keep
        // showing it while the new first page loads.
        RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.Normal);
        //在handleDefMessage中处理成功和失败
    }

    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // The footer state acts as the in-flight flag. While it reads Loading, further
            // scroll-to-end callbacks are ignored, which stops duplicate page requests. It is
            // cleared by message 1117 (Normal or TheEnd) or 1113 (NetWorkError).
            RecyclerViewLoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(complains_detail_rv);
            if (state == RecyclerViewLoadingFooter.State.Loading) {
                return;
            }
            if (hasMore) {
                // The footer is switched to Loading before the request is sent, so the guard above
                // already holds for any scroll event that comes in meanwhile.
                RecyclerViewStateUtils.setFooterViewState(mContext, complains_detail_rv, 10, RecyclerViewLoadingFooter.State.Loading, null);
                onLoadMore();
            } else {
                RecyclerViewStateUtils.setFooterViewState(mContext, complains_detail_rv, 10, RecyclerViewLoadingFooter.State.TheEnd, null);
            }
        }
    };

    /**
     * Sends the next page request, reported as message 1117. For example, with 30 items loaded and
     * currentPage 3, it asks for page "3" of 15 with the 30th item's id.
     */
    public void onLoadMore() {
        String idString = "";
        // The last item's id goes with the page request as the paging anchor; with an empty
        // list the anchor is left empty.
        if (arrayList.size() != 0) {
            // Appending to "" turns the id into its string form, whatever its type.
            idString += arrayList.get(arrayList.size() - 1).getId();
        }
        new TopicHotListRequest(mHandler, 1117).sendRequest(currentPage + "", "15", idString, lodingUrl,topicId);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The clicked item is taken from the row view's tag, not from position, so the adapter
        // must tag each row with its DataListBean or this cast fails.
        ComplainsLastestBean.ObjBean.DataListBean item = (ComplainsLastestBean.ObjBean.DataListBean) view.getTag();
        Intent intent = new Intent(getActivity(), CommentDetailAct.class);
        // putExtra accepts this object only because DataListBean is Serializable or Parcelable.
        // CommentDetailAct reads it back under the key "item".
        intent.putExtra("item", item);
        startActivity(intent);
    }
}
