/*
 * Shows a paged list of comments fetched from lodingUrl, with pull-to-refresh, a retry view and a
 * load-more footer. initData, onRefresh and a tap on the error view each request page 1 with an
 * empty cursor. Scrolling to the end calls onLoadMore, which sends the last item's id and the next
 * page number. Every result arrives as a message on mHandler, and handleDefMessage uses its code
 * to switch the views, rebuild or extend the list and set the footer state. currentPage, hasMore,
 * endId and arrayList are shared by these paths.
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
import com.zenleren.qinglv.adapter.complains.MineSendAdapter;
import com.zenleren.qinglv.bean.complains.comment.ReceiveCommentBean;
import com.zenleren.qinglv.request_new.complains.topic.MineSendCommentRequest;
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter;
import com.zenleren.qinglv.view.recyclerview.EndlessRecyclerOnScrollListener;
import com.zenleren.qinglv.view.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.zenleren.qinglv.view.recyclerview.RecyclerViewLoadingFooter;
import com.zenleren.qinglv.view.recyclerview.RecyclerViewStateUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * <p>
 * 发出的评论
 */
public class CommentSendFrg extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseRecyclerAdapter.OnItemClickListener {

	private SwipeRefreshLayout swipeRefreshLayout;
	RecyclerView complains_detail_rv;
	/**
	 * Next page number for onLoadMore. Page 1 comes from the first-page requests, so this starts
	 * at 2, and every first-page success resets it to 2.
	 */
	int currentPage = 2;
	private View request_error;
	private View no_data;
	private View loding_root;

	private HeaderAndFooterRecyclerViewAdapter moreAdapter;
	private MineSendAdapter mineSendAdapter;
	/**
	 * Cleared only by the last-page message 1154. While it is false, reaching the end shows the
	 * end footer instead of sending a request.
	 */
	private boolean hasMore = true;
	/**
	 * Cursor for next-page requests: the id of the last loaded item. If the list is empty, it
	 * keeps its previous value, which starts out empty.
	 */
	String endId = "";
	private List<ReceiveCommentBean.ObjBean.DataListBean> arrayList = new ArrayList<>();

	/**
	 * Request address read by every request in this class. It is public so subclasses can point
	 * the same screen at another endpoint.
	 */
	public String lodingUrl = "sendFeedCommentList.open";
	private EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
		@Override
		public void onLoadNextPage(View view) {
			super.onLoadNextPage(view);
			// A footer already in the Loading state means a page request is in flight, so further
			// scroll events are ignored to avoid duplicate requests.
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
			case 1149://请求网络成功

				complains_detail_rv.setVisibility(View.VISIBLE);
				request_error.setVisibility(View.GONE);
				no_data.setVisibility(View.GONE);
				loding_root.setVisibility(View.GONE);
				// A fresh first page restarts paging: the next scroll asks for page 2, and more
				// pages are assumed until 1154 arrives.
				currentPage = 2;
				hasMore = true;
				arrayList.clear();
				//获取网络获取到的数据链表
				arrayList.addAll((Collection<ReceiveCommentBean.ObjBean.DataListBean>) msg.obj);
				// On each first-page success the adapter and its footer wrapper are rebuilt, and
				// the adapter is handed arrayList itself.
				mineSendAdapter = new MineSendAdapter(getActivity(), arrayList);
				RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.Normal);
				moreAdapter = new HeaderAndFooterRecyclerViewAdapter(mineSendAdapter, complains_detail_rv);
				complains_detail_rv.setLayoutManager(new LinearLayoutManager(mContext));
				complains_detail_rv.setAdapter(moreAdapter);
				complains_detail_rv.addOnScrollListener(mOnScrollListener);
				mineSendAdapter.setOnItemClickListener(this);
				// Ends the pull-to-refresh spinner; the failure and empty branches end it as
				// well.
				swipeRefreshLayout.setRefreshing(false);
				break;
			case 1150://请求网络失败

				request_error.setVisibility(View.VISIBLE);
				swipeRefreshLayout.setRefreshing(false);
				complains_detail_rv.setVisibility(View.GONE);
				break;
			case 1151://暂无数据
				no_data.setVisibility(View.VISIBLE);
				swipeRefreshLayout.setRefreshing(false);
				complains_detail_rv.setVisibility(View.GONE);
				break;
			case 1152://加载下一页成功

				// Appends to arrayList, the list that was handed to the adapter in case 1149.
				arrayList.addAll((Collection<ReceiveCommentBean.ObjBean.DataListBean>) msg.obj);
				RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.Normal);
				break;
			case 1153://加载下一页失败
				hasMore = true;
				// onLoadMore already advanced the page number after sending, so it is stepped back
				// to retry the same page. For example, a request for page 3 leaves currentPage at
				// 4, and a failure returns it to 3.
				currentPage--;
				RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.NetWorkError);

				break;
			case 1154://请求完最后一页数据
				// Stops further page requests until a first-page success sets it back to true.
				hasMore = false;
				RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.TheEnd);

				break;
			default:
				break;
		}
	}

	@Override
	public int initLayoutId() {
		return R.layout.complains_detail;
	}

	@Override
	public void initUi(View view) {
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_layout);
		complains_detail_rv = (RecyclerView) view.findViewById(R.id.complains_detail_rv);
		request_error = view.findViewById(R.id.request_error);
		no_data = view.findViewById(R.id.no_data);
		loding_root = view.findViewById(R.id.loding_root);

		loding_root.setVisibility(View.VISIBLE);
	}

	@Override
	public void initListener(View view) {
		swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#ff66ccff"), Color.parseColor("#00acff"),
				Color.parseColor("#68C270"), Color.parseColor("#4ebcd3"));
		swipeRefreshLayout.setOnRefreshListener(this);
		request_error.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry after an error or empty result: everything except the loading overlay is
				// hidden, and page 1 is requested again.
				complains_detail_rv .setVisibility(View.GONE);
				request_error.setVisibility(View.GONE);
				no_data.setVisibility(View.GONE);
				loding_root.setVisibility(View.VISIBLE);
				//无数据，网络错误后点击重新刷新
				new MineSendCommentRequest(mHandler).sendRequest(lodingUrl,"", "1");
			}
		});
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void initData(View view) {
		new MineSendCommentRequest(mHandler).sendRequest(lodingUrl,"", "1");
	}

	@Override
	public void onRefresh() {

		new MineSendCommentRequest(mHandler).sendRequest(lodingUrl,"", "1");
		// Resets the footer so it stops showing an end or error state while page 1 reloads.
		RecyclerViewStateUtils.setFooterViewState(complains_detail_rv, RecyclerViewLoadingFooter.State.Normal);
	}

	public void onLoadMore() {
		//加载更多
		if (arrayList.size() != 0) {
			endId = arrayList.get(arrayList.size() - 1).getId();
		}
		new MineSendCommentRequest(mHandler).sendRequest(lodingUrl,endId, "" + currentPage++);

	}

	@Override
	public void onItemClick(View itemView, int pos) {
		// The tapped row's data is read from the item view's tag, not from pos. Navigation happens
		// only when the feed id is non-empty.
		ReceiveCommentBean.ObjBean.DataListBean item = ((ReceiveCommentBean.ObjBean.DataListBean) itemView.getTag());
		Intent intent = new Intent(getActivity(), CommentDetailAct.class);
		String id = item.getFeedId();
		if (!id.equals("")) {
			intent.putExtra("id", id);
			startActivity(intent);
		}
	}
}
