/*
 * Shows the topics the user follows as a paged list of 15 per page, with pull-to-refresh, error
 * retry and follow-state updates. sendRequest is the single entry point for requests. Page 1 comes
 * from initData, onRefresh and the error view, and later pages come from the scroll listener
 * through onLoadMore. Results arrive as messages on mHandler, which is also handed to the list
 * adapter. handleDefMessage then rebuilds the list, appends pages, sets the footer or updates a
 * row's follow state. list, currentPage and hasMore are shared by these paths.
 */
package com.zenleren.qinglv.activity.complains.mine;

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
import com.zenleren.qinglv.request_new.complains.topic.CircleTopicListFollowRequest;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter;
import com.zenleren.qinglv.view.recyclerview.EndlessRecyclerOnScrollListener;
import com.zenleren.qinglv.view.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.zenleren.qinglv.view.recyclerview.RecyclerViewLoadingFooter;
import com.zenleren.qinglv.view.recyclerview.RecyclerViewStateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 我关注的话题
 */
public class ComplainsFollowTopicFrg extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {
	RecyclerView complains_detail_rv;
	private View request_error;
	private View no_data;
	private View loding_root;
	private HeaderAndFooterRecyclerViewAdapter moreAdapter1;
	private CircleListTopicAdapter circleListAdapter;
	/**
	 * Next page to request. It advances only when a page arrives (1119), so after a failure
	 * onLoadMore sends the same number again.
	 */
	int currentPage = 2;
	private boolean hasMore = true;
	private SwipeRefreshLayout swipeRefreshLayout;
	private List<CircleListTopicBean.ObjBean.DataListBean> list = new ArrayList<>();
	/**
	 * Button and row index taken from the latest follow message; they are used only within that
	 * handler case.
	 */
	private Button followButton;
	private int position;

	private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
		@Override
		public void onLoadNextPage(View view) {
			super.onLoadNextPage(view);
			// A footer already in the Loading state means a page request is in flight, so further
			// scroll events are ignored.
			RecyclerViewLoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(complains_detail_rv);
			if (state == RecyclerViewLoadingFooter.State.Loading) {
				return;
			}

			if (hasMore) {
				// loading more
				RecyclerViewStateUtils.setFooterViewState(mContext, complains_detail_rv, 10, RecyclerViewLoadingFooter.State.Loading, null);
				onLoadMore();
			} else {
				//the end
				RecyclerViewStateUtils.setFooterViewState(mContext, complains_detail_rv, 10, RecyclerViewLoadingFooter.State.TheEnd, null);
			}

		}
	};

	@Override
	public void handleDefMessage(Message msg) {
		// The loading overlay is hidden for every result code.
		loding_root.setVisibility(View.GONE);
		switch (msg.what) {
			case 1118://刷新成功
				complains_detail_rv.setVisibility(View.VISIBLE);
				request_error.setVisibility(View.GONE);
				no_data.setVisibility(View.GONE);
				hasMore = true;
				currentPage = 2;
				// The old list is emptied and then replaced by the received one. The new adapter
				// is built around the received list, so later pages are appended to it.
				list.clear();
				list = (List<CircleListTopicBean.ObjBean.DataListBean>) msg.obj;
				circleListAdapter = new CircleListTopicAdapter(mContext, list, mHandler);
				circleListAdapter.setOnItemClickListener(this);
				moreAdapter1 = new HeaderAndFooterRecyclerViewAdapter(circleListAdapter, complains_detail_rv);
				complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
				complains_detail_rv.addOnScrollListener(mOnScrollListener);
				complains_detail_rv.setAdapter(moreAdapter1);
				swipeRefreshLayout.setRefreshing(false);
				RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.Normal);
				break;
			case 1121://暂无数据
				// No data: an empty list and adapter are installed with no_data as the wrapper's
				// empty view, so the empty state shows through the list itself.
				hasMore = true;
				list = new ArrayList<>();
				circleListAdapter = new CircleListTopicAdapter(mContext, list, mHandler);
				circleListAdapter.setOnItemClickListener(this);
				moreAdapter1 = new HeaderAndFooterRecyclerViewAdapter(circleListAdapter, complains_detail_rv);
				RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.Normal);
				complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
				complains_detail_rv.addOnScrollListener(mOnScrollListener);
				moreAdapter1.setEmptyView(no_data);
				swipeRefreshLayout.setRefreshing(false);
				complains_detail_rv.setAdapter(moreAdapter1);
				break;
			case 1122://请求网络失败
				// A network failure is handled like the empty case, but request_error is the empty
				// view, and its click listener retries page 1.
				hasMore = true;
				list = new ArrayList<>();
				circleListAdapter = new CircleListTopicAdapter(mContext, list, mHandler);
				circleListAdapter.setOnItemClickListener(this);
				moreAdapter1 = new HeaderAndFooterRecyclerViewAdapter(circleListAdapter, complains_detail_rv);
				RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.Normal);
				complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
				complains_detail_rv.addOnScrollListener(mOnScrollListener);
				moreAdapter1.setEmptyView(request_error);
				swipeRefreshLayout.setRefreshing(false);
				complains_detail_rv.setAdapter(moreAdapter1);
				break;
			case 1123://加载下一页失败
				// hasMore and currentPage are left unchanged, so the next scroll to the end
				// retries the same page.
				RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.NetWorkError);
				break;
			case 1119://加载下一页成功
				hasMore = true;
				// Appends the page and notifies the wrapper. currentPage then moves on: after page
				// 2 arrives, the next request is for page 3.
				list.addAll((List<CircleListTopicBean.ObjBean.DataListBean>) msg.obj);
				RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.Normal);
				moreAdapter1.notifyDataSetChanged();
				currentPage++;
				break;
			case 1120://请求无更多数据
				// Until a first-page success sets this back, scroll events only show the end
				// footer.
				hasMore = false;
				RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.TheEnd);
				break;
			case 1124://取消关注成功
				// Follow messages carry the row's button in obj and its list index in arg1, and
				// that index must be valid in list. The model flag and the button image are kept
				// in step: 0 with the _n image, 1 with the _s image. Here an unfollow succeeded,
				// so the row becomes 0.
				followButton = ((Button) msg.obj);
				position = msg.arg1;
				//更改前面的内容
				list.get(position).setIsFollow("0");
				followButton.setBackgroundResource(R.drawable.tc_topic_attention_n);
				break;
			case 1125://取消关注失败
				// The unfollow failed, so the row goes back to followed and a toast reports it.
				followButton = ((Button) msg.obj);
				position = msg.arg1;
				//更改前面的内容
				list.get(position).setIsFollow("1");
				followButton.setBackgroundResource(R.drawable.tc_topic_attention_s);
				ToastUtil.showShortToast("取消关注失败");
				break;
			case 1126://标记为已关注
				// 1126 and 1127 set the followed and unfollowed states directly, without a toast.
				followButton = ((Button) msg.obj);
				position = msg.arg1;
				//更改前面的内容
				list.get(position).setIsFollow("1");
				followButton.setBackgroundResource(R.drawable.tc_topic_attention_s);
				break; case 1127://标记为未关注
				followButton = ((Button) msg.obj);
				position = msg.arg1;
				//更改前面的内容
				list.get(position).setIsFollow("0");
				followButton.setBackgroundResource(R.drawable.tc_topic_attention_n);
				break;
			default:
				break;
		}
	}

	private void onLoadMore() {
		//加载更多
		sendRequest("" + currentPage, "15");
	}
	/**
	 * 关注话题列表请求
	 */
	public void sendRequest(String curr, String ps) {
		new CircleTopicListFollowRequest(mHandler).sendRequest(curr, ps);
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
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
		loding_root = view.findViewById(R.id.loding_root);

		loding_root.setVisibility(View.VISIBLE);
	}

	@Override
	public void initListener(View view) {
		swipeRefreshLayout.setOnRefreshListener(this);
		request_error.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				//刷新
				complains_detail_rv.setVisibility(View.GONE);
				request_error.setVisibility(View.GONE);
				no_data.setVisibility(View.GONE);
				loding_root.setVisibility(View.VISIBLE);
				sendRequest("1", "15");
			}
		});
	}

	@Override
	public void initData(View view) {
		sendRequest("1", "15");
	}

	@Override
	public void onRefresh() {
		sendRequest("1", "15");
	}

	@Override
	public void onItemClick(View itemView, int pos) {
		// Row data comes from the item view's tag. The topic's id, name and follow flag are passed
		// to the topic list screen.
		CircleListTopicBean.ObjBean.DataListBean item = ((CircleListTopicBean.ObjBean.DataListBean) itemView.getTag());
		Intent intent = new Intent(getActivity(), ComplainsTopicListActivity.class);
		intent.putExtra("topicId", "" + item.getId());
		intent.putExtra("topicName", item.getTopicName());
		intent.putExtra("isFollow", item.getIsUserFollow());
		startActivity(intent);
	}
}
