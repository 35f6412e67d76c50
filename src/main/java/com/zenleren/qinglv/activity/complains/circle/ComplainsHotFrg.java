/*
 * Shows a paged list of hot posts in a pull-to-refresh RecyclerView and opens a detail screen when
 * a row is tapped. Page 1 is requested from initData, pull-to-refresh and the retry view, and its
 * reply arrives in handleDefMessage as message 1112, which resets paging and rebuilds the
 * adapters. Scrolling to the end calls onLoadMore, whose reply arrives as 1117 and is appended to
 * the same row list. Both replies convert each hot-post bean into the list bean the adapter
 * renders, parsing its media and topic fields from JSON strings. Message 1113 rebuilds the list
 * with the retry view as its empty view and puts the footer into its network-error state.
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
import com.zenleren.qinglv.adapter.complains.ComplainsRecentFrgAdapter;
import com.zenleren.qinglv.bean.complains.topic.ComplainsHotBaseBean;
import com.zenleren.qinglv.bean.complains.topic.ComplainsLastestBean;
import com.zenleren.qinglv.request_new.complains.topic.TopicHotRequst;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter;
import com.zenleren.qinglv.view.recyclerview.EndlessRecyclerOnScrollListener;
import com.zenleren.qinglv.view.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.zenleren.qinglv.view.recyclerview.RecyclerViewLoadingFooter;
import com.zenleren.qinglv.view.recyclerview.RecyclerViewStateUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 吐槽圈热门话题列表
 */

public class ComplainsHotFrg extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {
    private SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView complains_detail_rv;
    private ComplainsRecentFrgAdapter complainsHotFrgAdapter;
    private HeaderAndFooterRecyclerViewAdapter moreAdapter;
    /**
     * request_error doubles as the retry button, no_data is the empty view for a first page
     * without rows, and loding_root covers the screen until a reply arrives.
     */
    private View request_error, no_data,loding_root;
    private ComplainsHotBaseBean complainsBaseBean;
    /**
     * Number of the next page to request through onLoadMore; it starts at 2 because every page-1
     * request passes a literal "1", and message 1112 sets it back to 2.
     */
    int currentPage = 2;
    /**
     * Cleared when a load-more reply is empty or cannot be parsed, after which reaching the end of
     * the list only shows the end footer; message 1112 sets it back to true.
     */
    private boolean hasMore = true;
    /**
     * Rows the adapter shows. Load-more appends here and then notifies the adapter that was built
     * over this list, so whenever the field is given a new list a new adapter must be built over
     * it, as message 1112 does.
     */
    private List<ComplainsLastestBean.ObjBean.DataListBean> arrayList = new ArrayList<>();

    @Override
    public int initLayoutId() {
        return R.layout.complains_detail;
    }

    @Override
    public void initUi(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        complains_detail_rv = (RecyclerView) view.findViewById(R.id.complains_detail_rv);
        request_error = view.findViewById(R.id.request_error);
        no_data = view.findViewById(R.id.no_data);
        loding_root=view.findViewById(R.id.request_loding);
        // Shown at start-up; handleDefMessage hides it on the first message of any kind.
        loding_root.setVisibility(View.VISIBLE);
    }

    @Override
    public void initListener(View view) {
        //下拉刷新配色与监听
        swipeRefreshLayout.setColorSchemeColors(
                Color.parseColor("#ff66ccff"),
                Color.parseColor("#00acff"),
                Color.parseColor("#68C270"),
                Color.parseColor("#4ebcd3"));
        swipeRefreshLayout.setOnRefreshListener(this);
        //点击重试按钮重新进行初始化
        request_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the list and both placeholders and shows the loading view, then asks again
                // for page 1 with 15 rows and an empty id, the same call initData makes, so the
                // reply returns as 1112.
                complains_detail_rv.setVisibility(View.GONE);
                request_error.setVisibility(View.GONE);
                no_data.setVisibility(View.GONE);
                loding_root.setVisibility(View.VISIBLE);
                new TopicHotRequst(mHandler, 1112).sendRequest("1", "15", "");
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initData(View view) {
        // Page "1", 15 rows, empty id; the list and its adapters are first set up when this reply
        // comes back as message 1112.
        new TopicHotRequst(mHandler, 1112).sendRequest("1", "15", "");
    }

    @Override
    public void onRefresh() {
        //下拉刷新, 重新获取第一页15条数据
        new TopicHotRequst(mHandler, 1112).sendRequest("1", "15", "");
        //下拉刷新触发之后，footer需要初始化，否则如果刷新到底后不再滑动，footer不显示
        RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.Normal);
    }

    @Override
    public void handleDefMessage(Message msg) {
        // Runs before the switch for every message, including unknown codes, so any reply ends the
        // loading state.
        loding_root.setVisibility(View.GONE);
        switch (msg.what) {
            // Rebuilds the adapters around the current rows, which stay in place because arrayList
            // is reused, with the retry view as the empty view, and marks the footer as a network
            // error.
            case 1113:
                swipeRefreshLayout.setRefreshing(false);
                complainsHotFrgAdapter = new ComplainsRecentFrgAdapter(getActivity(), arrayList, mHandler);
                complainsHotFrgAdapter.setOnItemClickListener(this);
                moreAdapter = new HeaderAndFooterRecyclerViewAdapter(complainsHotFrgAdapter, complains_detail_rv);
                complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
                moreAdapter.setEmptyView(request_error);
                complains_detail_rv.setAdapter(moreAdapter);
                RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.NetWorkError);
                break;
            case 1117:
                // Load-more reply: a null result, or one without obj, is treated as the last page,
                // so hasMore is cleared and the footer shows the end.
                complainsBaseBean = GsonUtil.fromGson(msg.obj.toString(), ComplainsHotBaseBean.class);
                ComplainsLastestBean cmpl = new ComplainsLastestBean();
                ComplainsLastestBean.ObjBean obj = new ComplainsLastestBean.ObjBean();
                cmpl.setObj(obj);
                if (null != complainsBaseBean) {
                    if (null != complainsBaseBean.getObj()) {
                        ArrayList<ComplainsLastestBean.ObjBean.DataListBean> list=new ArrayList<>();
                        if (null != complainsBaseBean.getObj().getDataList() && complainsBaseBean.getObj().getDataList().size() != 0) {
                            for (ComplainsHotBaseBean.ObjBean.DataListBean bean : complainsBaseBean.getObj().getDataList()) {
                                // systemMedias and forumTopics come as JSON strings in the hot
                                // bean and are parsed into typed lists with Gson and a TypeToken;
                                // the other fields are copied one at a time. This loop and the one
                                // under message 1112 copy the same 22 fields, so a new field has
                                // to be added to both.
                                List<ComplainsLastestBean.ObjBean.DataListBean.SystemMediasBean> systemMediasBean = new Gson().fromJson(bean.getSystemMedias(),
                                        new TypeToken<List<ComplainsLastestBean.ObjBean.DataListBean.SystemMediasBean>>() {
                                        }.getType());
                                List<ComplainsLastestBean.ObjBean.DataListBean.ForumTopicsBean> forumTopicsBean = new Gson().fromJson(bean.getForumTopics(),
                                        new TypeToken<List<ComplainsLastestBean.ObjBean.DataListBean.ForumTopicsBean>>() {
                                        }.getType());
                                ComplainsLastestBean.ObjBean.DataListBean dataListBean = new ComplainsLastestBean.ObjBean.DataListBean();
                                dataListBean.setSystemMedias(systemMediasBean);
                                dataListBean.setForumTopics(forumTopicsBean);
                                dataListBean.setAddress(bean.getAddress());
                                dataListBean.setCreateTimeFmt(bean.getCreateTimeFmt());
                                dataListBean.setContent(bean.getContent());
                                dataListBean.setCreateTime(bean.getCreateTime());
                                dataListBean.setEmbraceSum(bean.getEmbraceSum());
                                dataListBean.setHammerSum(bean.getHammerSum());
                                dataListBean.setUserHead(bean.getUserHead());
                                dataListBean.setIsUserHammer(bean.getIsUserHammer());
                                dataListBean.setIsUserCollect(bean.getIsUserCollect());
                                dataListBean.setIsUserEmbrace(bean.getIsUserEmbrace());
                                dataListBean.setId(bean.getId());
                                dataListBean.setIsTop(bean.getIsTop());
                                dataListBean.setLat(bean.getLat());
                                dataListBean.setLng(bean.getLng());
                                dataListBean.setModuleId(bean.getModuleId());
                                dataListBean.setReadSum(bean.getReadSum());
                                dataListBean.setRecordTime(bean.getRecordTime());
                                dataListBean.setRecordUrl(bean.getRecordUrl());
                                dataListBean.setReplySum(bean.getReplySum());
                                dataListBean.setState(bean.getState());
                                dataListBean.setUserId(bean.getUserId());
                                dataListBean.setUserName(bean.getUserName());
                                list.add(dataListBean);
                            }
                        }
                        obj.setDataList(list);
                        if (null == cmpl.getObj()) {
                            hasMore = false;
                            RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.TheEnd);
                        } else {
                            // An empty page marks the end; otherwise the rows are appended and the
                            // adapter is notified. That call needs complainsHotFrgAdapter to exist
                            // already, which happens only once a 1112 reply with obj, or a 1113
                            // message, has been handled.
                            if (null != cmpl.getObj().getDataList() && cmpl.getObj().getDataList().size() != 0) {
                                arrayList.addAll(cmpl.getObj().getDataList());
                                RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.Normal);
                                complainsHotFrgAdapter.notifyDataSetChanged();
                            } else {
                                hasMore = false;
                                RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.TheEnd);
                            }
                        }
                    } else {
                        hasMore = false;
                        RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.TheEnd);
                    }
                } else {
                    hasMore = false;
                    RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.TheEnd);
                }
                break;
            // First-page reply from initData, refresh or retry: it resets paging, clears the rows,
            // then shows the new page or an empty state.
            case 1112:
                swipeRefreshLayout.setRefreshing(false);
                complains_detail_rv.setVisibility(View.VISIBLE);
                request_error.setVisibility(View.GONE);
                no_data.setVisibility(View.GONE);
                loding_root.setVisibility(View.GONE);
                // Example: after this reset the first load-more asks for page 2 and leaves
                // currentPage at 3.
                currentPage = 2;
                hasMore = true;
                complainsBaseBean = GsonUtil.fromGson(msg.obj.toString(), ComplainsHotBaseBean.class);

                ComplainsLastestBean complainsLastestBean = new ComplainsLastestBean();
                ComplainsLastestBean.ObjBean objBean = new ComplainsLastestBean.ObjBean();
                complainsLastestBean.setObj(objBean);
                // Cleared and notified before parsing so the old rows disappear even when the
                // reply has no rows. If the reply parses but has no obj, nothing after this runs
                // and the cleared list stays on screen.
                arrayList.clear();
                if (complainsHotFrgAdapter != null) {
                    complainsHotFrgAdapter.notifyDataSetChanged();
                }
                if (null != complainsBaseBean) {
                    if (null != complainsBaseBean.getObj()) {
                        ArrayList<ComplainsLastestBean.ObjBean.DataListBean> list=new ArrayList<>();
                        if (null != complainsBaseBean.getObj().getDataList() && complainsBaseBean.getObj().getDataList().size() != 0) {
                            for (ComplainsHotBaseBean.ObjBean.DataListBean bean : complainsBaseBean.getObj().getDataList()) {
                                List<ComplainsLastestBean.ObjBean.DataListBean.SystemMediasBean> systemMediasBean = new Gson().fromJson(bean.getSystemMedias(),
                                        new TypeToken<List<ComplainsLastestBean.ObjBean.DataListBean.SystemMediasBean>>() {
                                        }.getType());
                                List<ComplainsLastestBean.ObjBean.DataListBean.ForumTopicsBean> forumTopicsBean = new Gson().fromJson(bean.getForumTopics(),
                                        new TypeToken<List<ComplainsLastestBean.ObjBean.DataListBean.ForumTopicsBean>>() {
                                        }.getType());
                                ComplainsLastestBean.ObjBean.DataListBean dataListBean = new ComplainsLastestBean.ObjBean.DataListBean();
                                dataListBean.setSystemMedias(systemMediasBean);
                                dataListBean.setForumTopics(forumTopicsBean);
                                dataListBean.setAddress(bean.getAddress());
                                dataListBean.setCreateTimeFmt(bean.getCreateTimeFmt());
                                dataListBean.setContent(bean.getContent());
                                dataListBean.setUserHead(bean.getUserHead());
                                dataListBean.setIsUserCollect(bean.getIsUserCollect());
                                dataListBean.setCreateTime(bean.getCreateTime());
                                dataListBean.setEmbraceSum(bean.getEmbraceSum());
                                dataListBean.setHammerSum(bean.getHammerSum());
                                dataListBean.setId(bean.getId());
                                dataListBean.setIsTop(bean.getIsTop());
                                dataListBean.setIsUserHammer(bean.getIsUserHammer());
                                dataListBean.setIsUserEmbrace(bean.getIsUserEmbrace());
                                dataListBean.setLat(bean.getLat());
                                dataListBean.setLng(bean.getLng());
                                dataListBean.setModuleId(bean.getModuleId());
                                dataListBean.setReadSum(bean.getReadSum());
                                dataListBean.setRecordTime(bean.getRecordTime());
                                dataListBean.setRecordUrl(bean.getRecordUrl());
                                dataListBean.setReplySum(bean.getReplySum());
                                dataListBean.setState(bean.getState());
                                dataListBean.setUserId(bean.getUserId());
                                dataListBean.setUserName(bean.getUserName());
                                list.add(dataListBean);
                            }
                            // The converted list replaces arrayList, and a new adapter is built
                            // over it so that later appends from load-more reach the rows on
                            // screen.
                            objBean.setDataList(list);
                            arrayList = complainsLastestBean.getObj().getDataList();
                            complainsHotFrgAdapter = new ComplainsRecentFrgAdapter(getActivity(), arrayList, mHandler);
                            complainsHotFrgAdapter.setOnItemClickListener(this);
                            moreAdapter = new HeaderAndFooterRecyclerViewAdapter(complainsHotFrgAdapter, complains_detail_rv);
                            complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
                            complains_detail_rv.setAdapter(moreAdapter);
                            // The scroll listener that drives onLoadMore is attached only in this
                            // branch, so load-more starts only after a first page with at least
                            // one row.
                            complains_detail_rv.addOnScrollListener(mOnScrollListener);
                            RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.Normal);
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            // Empty page: the adapter is built over the cleared list and no_data
                            // becomes the empty view; the scroll listener is not attached here.
                            complainsHotFrgAdapter = new ComplainsRecentFrgAdapter(getActivity(), arrayList, mHandler);
                            complainsHotFrgAdapter.setOnItemClickListener(this);
                            moreAdapter = new HeaderAndFooterRecyclerViewAdapter(complainsHotFrgAdapter, complains_detail_rv);
                            complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
                            moreAdapter.setEmptyView(no_data);
                            complains_detail_rv.setAdapter(moreAdapter);
                        }
                    }
                } else {
                    // Reply that could not be parsed: the same empty-state setup as an empty page,
                    // with no_data as the empty view.
                    complainsHotFrgAdapter = new ComplainsRecentFrgAdapter(getActivity(), arrayList, mHandler);
                    complainsHotFrgAdapter.setOnItemClickListener(this);
                    moreAdapter = new HeaderAndFooterRecyclerViewAdapter(complainsHotFrgAdapter, complains_detail_rv);
                    complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
                    moreAdapter.setEmptyView(no_data);
                    complains_detail_rv.setAdapter(moreAdapter);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The id of the last loaded row is sent as a cursor along with currentPage. Example: with
     * currentPage 2 and a last row whose id is 57, it sends ("2", "15", "57"), and the reply comes
     * back as message 1117.
     */
    public void onLoadMore() {//加载更多, 下拉到底部自动调用,每页15条数据
        String id = "";
        // With no rows, the id stays empty.
        if (!arrayList.isEmpty()) {
            id = arrayList.get(arrayList.size() - 1).getId() + "";
        }
        new TopicHotRequst(mHandler, 1117).sendRequest(currentPage + "", "15", id);
        // Advanced as soon as the request is sent, whatever the reply turns out to be.
        currentPage++;
    }

    //滚动监听
    private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
        @Override
        public void onLoadNextPage(View view) {
            super.onLoadNextPage(view);
            // The Loading footer state works as an in-flight guard: while a load-more request is
            // pending, further end-of-list callbacks return here. The footer leaves Loading when
            // message 1117 sets Normal or TheEnd, or when a refresh sets Normal.
            RecyclerViewLoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(complains_detail_rv);
            if (state == RecyclerViewLoadingFooter.State.Loading) {
                return;
            }
            // While more pages may exist, the footer is switched to Loading before the request
            // goes out, so the guard above already holds for the next callback; otherwise only the
            // end footer is shown.
            if (hasMore) {
                RecyclerViewStateUtils.setFooterViewState(mContext, complains_detail_rv, 10, RecyclerViewLoadingFooter.State.Loading, null);
                onLoadMore();
            } else {//the end
                RecyclerViewStateUtils.setFooterViewState(mContext, complains_detail_rv, 10, RecyclerViewLoadingFooter.State.TheEnd, null);
            }
        }
    };

    @Override
    public void onItemClick(View itemView, int pos) {//点击进入话题详情
        // The row comes from the clicked view's tag, not from arrayList by pos, so this cast needs
        // the adapter to tag each item view with its DataListBean; any other tag throws
        // ClassCastException.
        ComplainsLastestBean.ObjBean.DataListBean item = (ComplainsLastestBean.ObjBean.DataListBean) itemView.getTag();
        Intent intent = new Intent(getActivity(), CommentDetailAct.class);
        // Passed under the key "item", the same key ComplainsPhotoActivity reads its post from.
        intent.putExtra("item", item);
        startActivity(intent);
    }
}
