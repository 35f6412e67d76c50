/*
 * Lists discussion topics in a pull-to-refresh list that loads further pages on scroll and lets
 * each row follow or unfollow its topic. CircleTopicListRequest results reach handleDefMessage
 * through mHandler, one case per code. The cases cover a new first page (1118), a first page shown
 * with the no-data view (1121) or the error view (1122), extra rows (1119), no more rows (1120)
 * and a load-more error (1123). Codes 1124 to 1127 update one row's follow flag and button. The
 * refresh, load-more and follow paths share currentPage, hasMore and list.
 */
package com.zenleren.qinglv.activity.complains.circle;

import android.content.Intent;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragment;
import com.zenleren.qinglv.activity.complains.topic.ComplainsTopicListActivity;
import com.zenleren.qinglv.adapter.complains.CircleListTopicAdapter;
import com.zenleren.qinglv.bean.complains.topic.CircleListTopicBean;
import com.zenleren.qinglv.request_new.complains.topic.CircleTopicListRequest;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter;
import com.zenleren.qinglv.view.recyclerview.EndlessRecyclerOnScrollListener;
import com.zenleren.qinglv.view.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.zenleren.qinglv.view.recyclerview.RecyclerViewLoadingFooter;
import com.zenleren.qinglv.view.recyclerview.RecyclerViewStateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:话题
 */
public class ComplainsTopicFrg extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {
    RecyclerView complains_detail_rv;

    /**
     * Wraps circleListAdapter to add the loading footer; load-more replies notify this wrapper.
     */
    private HeaderAndFooterRecyclerViewAdapter moreAdapter1;
    private CircleListTopicAdapter circleListAdapter;
    private View no_data;
    private View request_error;
    private View loding_root;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Button followButton;
    /**
     * Row index taken from the latest follow message's arg1.
     */
    private int position;
    /**
     * Next page for load-more. Page one is always requested as "1", so this restarts at 2 on every
     * first-page reply and goes up by one for each page of rows.
     */
    int currentPage = 2;
    private boolean hasMore = true;
    private List<CircleListTopicBean.ObjBean.DataListBean> list = new ArrayList<>();

    @Override
    public void handleDefMessage(Message msg) {
        loding_root.setVisibility(View.GONE);
        switch (msg.what) {
            case 1118:
                complains_detail_rv.setVisibility(View.VISIBLE);
                request_error.setVisibility(View.GONE);
                no_data.setVisibility(View.GONE);
                hasMore = true;
                currentPage=2;
                // The old list is emptied before msg.obj replaces it, so the previous adapter is
                // left with no rows.
                list.clear();
                list= (List<CircleListTopicBean.ObjBean.DataListBean>) msg.obj;
                circleListAdapter=new CircleListTopicAdapter(mContext,list,mHandler);
                circleListAdapter.setOnItemClickListener(this);
                moreAdapter1=new HeaderAndFooterRecyclerViewAdapter(circleListAdapter,complains_detail_rv);
                complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
                complains_detail_rv.addOnScrollListener(mOnScrollListener);
                complains_detail_rv.setAdapter(moreAdapter1);
                swipeRefreshLayout.setRefreshing(false);
                RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.Normal);
                break;
            case 1119:
                hasMore = true;
                // Rows are appended to the list the adapter was built over; e.g. after page 2
                // arrives, currentPage goes from 2 to 3.
                list.addAll((List<CircleListTopicBean.ObjBean.DataListBean>) msg.obj);
                RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.Normal);
                moreAdapter1.notifyDataSetChanged();
                currentPage++;
                break;
            case 1120:
                // With hasMore false, the scroll listener shows the end footer instead of sending
                // a request.
                hasMore = false;
                RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.TheEnd);
                break;
            case 1121:
                // Empty first page: a new empty list and adapter, with no_data as the wrapper's
                // empty view.
                hasMore = true;
                list = new ArrayList<>();
                circleListAdapter=new CircleListTopicAdapter(mContext,list,mHandler);
                circleListAdapter.setOnItemClickListener(this);
                moreAdapter1= new HeaderAndFooterRecyclerViewAdapter(circleListAdapter, complains_detail_rv);
                RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.Normal);
                complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
                complains_detail_rv.addOnScrollListener(mOnScrollListener);
                moreAdapter1.setEmptyView(no_data);
                complains_detail_rv.setAdapter(moreAdapter1);
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 1122:
                // Same rebuild as 1121 but with request_error as the empty view, which retries
                // page one when tapped.
                hasMore = true;
                list = new ArrayList<>();
                circleListAdapter=new CircleListTopicAdapter(mContext,list,mHandler);
                circleListAdapter.setOnItemClickListener(this);
                moreAdapter1= new HeaderAndFooterRecyclerViewAdapter(circleListAdapter, complains_detail_rv);
                RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.Normal);
                complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
                complains_detail_rv.addOnScrollListener(mOnScrollListener);
                moreAdapter1.setEmptyView(request_error);
                complains_detail_rv.setAdapter(moreAdapter1);
                swipeRefreshLayout.setRefreshing(false);
                break;
            case 1123://加载更多失败，网络错误
                // Only the footer changes; hasMore and currentPage stay, so the next scroll to the
                // end asks for the same page again.
                RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.NetWorkError);
                break;
            case 1124:
                // Follow updates carry the row's button in msg.obj and its index in msg.arg1,
                // which must be a valid index into list. Code 1124 stores "0" and the not-followed
                // background.
                followButton= (Button) msg.obj;
                position=msg.arg1;
                list.get(position).setIsFollow("0");
                followButton.setBackgroundResource(R.drawable.tc_topic_attention_n);
                break;
            case 1125:
                // Code 1125 puts the row back to "1" with the followed background and, per the
                // toast, reports that unfollowing failed.
                followButton= (Button) msg.obj;
                position=msg.arg1;
                list.get(position).setIsFollow("1");
                followButton.setBackgroundResource(R.drawable.tc_topic_attention_s);
                ToastUtil.showShortToast("取消关注失败");
                break;
            case 1126:
                // Code 1126 stores "1" with the followed background.
                followButton= (Button) msg.obj;
                position=msg.arg1;
                list.get(position).setIsFollow("1");
                followButton.setBackgroundResource(R.drawable.tc_topic_attention_s);
                break;
            case 1127:
                // Code 1127 stores "0" with the not-followed background.
                followButton= (Button) msg.obj;
                position=msg.arg1;
                list.get(position).setIsFollow("0");
                followButton.setBackgroundResource(R.drawable.tc_topic_attention_n);
                break;
        }
    }

    /**
     * Asks for currentPage with 15 rows; the reply comes back through mHandler into
     * handleDefMessage.
     */
    private void onLoadMore() {
        new CircleTopicListRequest(mHandler).sendRequest(currentPage + "", 15 + "");

    }

    @Override
    public int initLayoutId() {
        return R.layout.complains_detail;
    }

    @Override
    public void initUi(View view) {
        complains_detail_rv = (RecyclerView) view.findViewById(R.id.complains_detail_rv);
        request_error = view.findViewById(R.id.request_error);
        no_data = view.findViewById(R.id.no_data);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.eecond_page_swipe_refresh);
        loding_root = view.findViewById(R.id.loding_root);
        // The loading view stays up until the first reply arrives.
        loding_root.setVisibility(View.VISIBLE);

    }

    @Override
    public void initListener(View view) {
        swipeRefreshLayout.setOnRefreshListener(this);
        // Retry from the error view hides everything except the loading view and requests page one
        // again.
        request_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complains_detail_rv.setVisibility(View.GONE);
                request_error.setVisibility(View.GONE);
                no_data.setVisibility(View.GONE);
                loding_root.setVisibility(View.VISIBLE);
                new CircleTopicListRequest(mHandler).sendRequest("1", 15 + "");

            }
        });

    }

    @Override
    public void initData(View view) {
        new CircleTopicListRequest(mHandler).sendRequest("1", "15");
    }

    @Override
    public void onRefresh() {
        // Reloads page one; the 1118, 1121 or 1122 case stops the refresh spinner when the reply
        // arrives.
        new CircleTopicListRequest(mHandler).sendRequest("1", 15 + "");
    }

    @Override
    public void onItemClick(View itemView, int pos) {
        // Topic data comes from the row's tag; its id is sent as a string together with the name
        // and follow flag.
        CircleListTopicBean.ObjBean.DataListBean bean= (CircleListTopicBean.ObjBean.DataListBean) itemView.getTag();
        Intent intent=new Intent(getActivity(), ComplainsTopicListActivity.class);
        intent.putExtra("topicId",bean.getId()+"");
        intent.putExtra("topicName",bean.getTopicName());
        intent.putExtra("isFollow",bean.getIsUserFollow());
        startActivity(intent);
    }

    /**
     * Near the end of the list it returns while the footer reads Loading, so only one request is
     * out at a time. Otherwise it sets Loading and calls onLoadMore, or shows the end footer once
     * hasMore is false.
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
