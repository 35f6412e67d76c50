/*
 * Shows one post in a header above a paged comment list that can be switched among three tabs, and
 * sends new comments or replies to that post. Each tab (ALL_COMMENT, HOT_COMMENT, ONLY_COMMENT)
 * keeps its own cached list, next-page counter and has-more flag, and currentState picks which one
 * feeds the shared RecyclerView. Request objects are handed mHandler, and handleDefMessage turns
 * their messages into a rebuilt adapter, an appended page, a footer change or a rolled-back
 * counter. When the intent carries no post, initUi requests it by id, and message 1170 later runs
 * initUi, initListener and initData in that order.
 */
package com.zenleren.qinglv.activity.complains.circle.comment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.adapter.complains.ComentFirstAdapter;
import com.zenleren.qinglv.adapter.complains.ComplainsPhotoAdapter;
import com.zenleren.qinglv.baidu.BaiduMapUtilByRacer;
import com.zenleren.qinglv.baidu.LocationBean;
import com.zenleren.qinglv.bean.complains.comment.CommentBean;
import com.zenleren.qinglv.bean.complains.topic.ComplainsLastestBean;
import com.zenleren.qinglv.request_new.complains.comment.AllCommentHotRequest;
import com.zenleren.qinglv.request_new.complains.comment.AllCommentNewRequest;
import com.zenleren.qinglv.request_new.complains.comment.ColletcFeedRequest;
import com.zenleren.qinglv.request_new.complains.comment.CommentFeedRequest;
import com.zenleren.qinglv.request_new.complains.comment.ComplainsEmbraceReqest;
import com.zenleren.qinglv.request_new.complains.comment.ComplainsHammerRequest;
import com.zenleren.qinglv.request_new.complains.comment.GetTopicDetailRequest;
import com.zenleren.qinglv.request_new.complains.comment.OnlyCommentRequest;
import com.zenleren.qinglv.request_new.complains.comment.ReportRequest;
import com.zenleren.qinglv.rx_activity.main.LoginUtil;
import com.zenleren.qinglv.util.LogUtils;
import com.zenleren.qinglv.util.SharePreUtils;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.PlayVoiceView;
import com.zenleren.qinglv.view.emojiview.FeedEditText;
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter;
import com.zenleren.qinglv.view.erecyclerview.FeedTextView;
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.GlideUtils;
import com.zenleren.qinglv.view.recyclerview.EndlessRecyclerOnScrollListener;
import com.zenleren.qinglv.view.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.zenleren.qinglv.view.recyclerview.RecyclerViewLoadingFooter;
import com.zenleren.qinglv.view.recyclerview.RecyclerViewStateUtils;
import com.zenleren.qinglv.view.recyclerview.RecyclerViewUtils;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.umeng.comm.core.beans.Topic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own refresh, click and row listener: onRefresh serves the swipe layout, onClick the
 * send and share buttons, and onItemClick the comment rows.
 */
public class CommentDetailAct extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener, BaseRecyclerAdapter.OnItemClickListener {
	public String USEURL = "selectFeedCommentList.open";
	public String TEMPURL = "selectFeedCommentFloorPigList.open";
	public String BACKURL = "selectFeedCommentFloorPigList.open";
	/**
	 * Shared by every tab: a tab switch or a fresh first page swaps the adapter on this one view
	 * rather than showing a separate list.
	 */
	public RecyclerView circle_comment_rv;

	/**
	 * These views are looked up only in initUi's branch where the post is known, so they stay null
	 * until then; loding_root is the one view also bound while the post is still being fetched.
	 */
	private View circle_no_comment;
	private View loding_root;
	private View error_root;
	private SwipeRefreshLayout swipeRefreshLayout;
	private Button comment_send_bt;
	private FeedEditText comment_et;
	/**
	 * Created once in initData and reused by onRefresh and onLoadMore for the ALL_COMMENT tab, so
	 * those calls need initData to have run first.
	 */
	private AllCommentNewRequest allCommentRequest;
	/**
	 * Wraps comentFirstAdapter to add the header and loading footer; it is replaced on every
	 * rebuild and stays null until the first one, which is why the hug, hammer and collect
	 * handlers check it before notifying.
	 */
	private HeaderAndFooterRecyclerViewAdapter moreAdapter;
	@AbIocView(id = R.id.complains_title)
	TextView complains_title;
	@AbIocView(id = R.id.complains_to_mine_iv)
	ImageView complains_to_mine_iv;
	private ComentFirstAdapter comentFirstAdapter;
	private InputMethodManager imm;
	/**
	 * Request fields for the comment being sent; onClick fills them just before
	 * CommentFeedRequest, from the saved login data and, for replies, from the reply tag built by
	 * SendRequest.
	 */
	String content = "";
	String feedId = "";
	String parentId = "";
	String userName = "";
	String userHead = "";
	String userSex = "";
	String replyUserId = "";
	String replyUserName = "";
	/**
	 * Filled by the location lookup in initData and sent with every comment; it stays empty if the
	 * lookup fails or has not finished yet.
	 */
	String USER_CITY = "";
	String replyUserHead = "";
	private int tempCurrentPage;

	/**
	 * Footer state of the active list; it is written before each footer update so the failure
	 * cases can reapply it.
	 */
	RecyclerViewLoadingFooter.State useState = RecyclerViewLoadingFooter.State.Normal;
	RecyclerViewLoadingFooter.State backState = RecyclerViewLoadingFooter.State.Normal;

	/**
	 * ALL_COMMENT shows allNewList, HOT_COMMENT shows allHotList and ONLY_COMMENT shows
	 * allOnlyList.
	 */
	public enum State {
		ALL_COMMENT, ONLY_COMMENT, NEW_COMMENT, HOT_COMMENT
	}

	/**
	 * Starts on HOT_COMMENT, so of the three first pages that initData requests only the hot one
	 * is shown; the other two are cached until their tab is chosen.
	 */
	State currentState = State.HOT_COMMENT;

	/**
	 * Next page to request, starting at 2 because page "1" comes from initData, onRefresh or a tab
	 * switch. onLoadMore sends the counter and then increments it, and a fresh first page resets
	 * it to 2. useCurrentPage serves ALL_COMMENT.
	 */
	int useCurrentPage = 2;
	int allHotPage = 2;
	int allNewPage = 2;
	int allOnlyPage = 2;
	int backCurrentPage = 2;
	/**
	 * Whether more pages may exist; the end-of-list messages clear these flags, a fresh first page
	 * sets them again, and the scroll listener reads them before loading more.
	 */
	private boolean allNewHasMore = true;
	private boolean allHotHasMore = true;
	private boolean allHasMore = true;
	private boolean allOnlyHasMore = true;
	private boolean backHasMore = true;
	private boolean tempHasMore = true;
	/**
	 * Cached rows per tab; a fresh first page replaces the list object, while a later page is
	 * appended to it.
	 */
	private List<CommentBean.ObjBean.DataListBean> allNewList = new ArrayList<CommentBean.ObjBean.DataListBean>();
	private List<CommentBean.ObjBean.DataListBean> allHotList = new ArrayList<CommentBean.ObjBean.DataListBean>();
	private List<CommentBean.ObjBean.DataListBean> allOnlyList = new ArrayList<CommentBean.ObjBean.DataListBean>();
	private List<CommentBean.ObjBean.DataListBean> backDateList = new ArrayList<CommentBean.ObjBean.DataListBean>();
	private List<CommentBean.ObjBean.DataListBean> tempDateList = new ArrayList<CommentBean.ObjBean.DataListBean>();
	private RecyclerViewLoadingFooter.State tempState = RecyclerViewLoadingFooter.State.Normal;
	/**
	 * The post being shown, taken from the intent extra or from the 1170 message; onRefresh,
	 * onLoadMore, getHeaderView and the click handlers read it without a null check.
	 */
	ComplainsLastestBean.ObjBean.DataListBean item;

	@Override
	public void handleDefMessage(Message msg) {
		// Dispatches on msg.what. Each of the three lists has a first-page case, an append case,
		// two rebuild-only cases, an end-of-list case and a page-rollback case, and further cases
		// handle posting, replying, loading the post and like counts.
		switch (msg.what) {
		case 1128:
			// A fresh first page: re-arm the has-more flags, show the list area and reset the
			// ALL_COMMENT counter to 2, so the next load-more asks for page 2.
			allNewHasMore = true;
			allHasMore = true;
			circle_no_comment.setVisibility(View.GONE);
			loding_root.setVisibility(View.GONE);
			error_root.setVisibility(View.GONE);
			circle_comment_rv.setVisibility(View.VISIBLE);
			allNewList.clear();
			useCurrentPage = 2;
			// The old list object is emptied and then replaced by the received one, so only the
			// received rows remain cached.
			allNewList = (List<CommentBean.ObjBean.DataListBean>) msg.obj;
			// All three first pages arrive after initData, so the adapter is rebuilt only when
			// this list's tab is active; otherwise the rows are just cached for a later tab
			// switch.
			if (currentState == State.ALL_COMMENT) {
				comentFirstAdapter = new ComentFirstAdapter(CommentDetailAct.this, allNewList, mHandler, item.getId());
				comentFirstAdapter.setOnItemClickListener(CommentDetailAct.this);
				moreAdapter = new HeaderAndFooterRecyclerViewAdapter(comentFirstAdapter, circle_comment_rv);
				circle_comment_rv.setLayoutManager(new LinearLayoutManager(CommentDetailAct.this));
				circle_comment_rv.setAdapter(moreAdapter);
				circle_comment_rv.addOnScrollListener(mOnScrollListener);
				useState = RecyclerViewLoadingFooter.State.Normal;
				RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, useState);
				// The header is rebuilt too, because getHeaderView colours the tab buttons from
				// currentState.
				RecyclerViewUtils.setHeaderView(circle_comment_rv, getHeaderView());
				// Ends any pull-to-refresh spinner that the swipe layout started.
				swipeRefreshLayout.setRefreshing(false);
			}
			break;
		case 1129:
			// Rebuilds the adapter and header over the cached allNewList without touching counters
			// or flags; unlike the first-page case, it ignores currentState.
			circle_no_comment.setVisibility(View.GONE);
			loding_root.setVisibility(View.GONE);
			error_root.setVisibility(View.GONE);
			circle_comment_rv.setVisibility(View.VISIBLE);
			comentFirstAdapter = new ComentFirstAdapter(CommentDetailAct.this, allNewList, mHandler, item.getId());
			moreAdapter = new HeaderAndFooterRecyclerViewAdapter(comentFirstAdapter, circle_comment_rv);
			comentFirstAdapter.setOnItemClickListener(CommentDetailAct.this);
			circle_comment_rv.setLayoutManager(new LinearLayoutManager(CommentDetailAct.this));
			circle_comment_rv.setAdapter(moreAdapter);
			moreAdapter.addHeaderView(getHeaderView());
			swipeRefreshLayout.setRefreshing(false);
			break;
		case 1130:
			// Same rebuild as the previous case.
			circle_no_comment.setVisibility(View.GONE);
			loding_root.setVisibility(View.GONE);
			error_root.setVisibility(View.GONE);
			circle_comment_rv.setVisibility(View.VISIBLE);
			comentFirstAdapter = new ComentFirstAdapter(CommentDetailAct.this, allNewList, mHandler, item.getId());
			comentFirstAdapter.setOnItemClickListener(CommentDetailAct.this);
			moreAdapter = new HeaderAndFooterRecyclerViewAdapter(comentFirstAdapter, circle_comment_rv);
			circle_comment_rv.setLayoutManager(new LinearLayoutManager(CommentDetailAct.this));
			circle_comment_rv.setAdapter(moreAdapter);
			moreAdapter.addHeaderView(getHeaderView());
			swipeRefreshLayout.setRefreshing(false);
			break;
		case 1131:
			// A later page: the rows are appended to allNewList, and the footer goes back to
			// Normal so the scroll listener can request the next page.
			allNewList.addAll((List<CommentBean.ObjBean.DataListBean>) msg.obj);
			useState = RecyclerViewLoadingFooter.State.Normal;
			RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, useState);
			moreAdapter.notifyDataSetChanged();
			break;
		case 1132:
			// A failed load-more: onLoadMore had already incremented the counter, so it is stepped
			// back. For example, after page 3 is requested the counter is 4; it returns to 3, so
			// the next attempt asks for page 3 again.
			useCurrentPage--;
			allNewPage--;
			RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, useState);
			break;
		case 1133:
			// No more pages: the flags stop further requests and the footer shows TheEnd, and the
			// scroll listener keeps showing TheEnd until a fresh first page re-arms the flags.
			allNewHasMore = false;
			allHasMore = false;
			useState = RecyclerViewLoadingFooter.State.TheEnd;
			RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, useState);
			break;
		case 1134:// 发表成功
			// Comment posted: clear the input, hide the keyboard, switch to ALL_COMMENT and
			// refresh, so the 1128 reply rebuilds the list with the new comment. The send button
			// disabled in onClick is enabled again.
			hideInnerLoadView();
			comment_et.setText("");
			hideSoftInput();
			currentState = State.ALL_COMMENT;
			onRefresh();
			comment_send_bt.setClickable(true);
			ToastUtil.showShortToast("\u53d1\u9001\u6210\u529f");
			break;
		case 1135:
			// Post failed: the input keeps its text, and the send button is enabled again for a
			// retry.
			hideInnerLoadView();
			comment_send_bt.setClickable(true);
			ToastUtil.showShortToast("\u53d1\u9001\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
			break;
		case 1136:
			// Reply request from onItemClick: outside ALL_COMMENT and HOT_COMMENT the input only
			// gets focus and no reply tag is added, so an ONLY_COMMENT send stays a plain comment.
			if (currentState != State.ALL_COMMENT && currentState != State.HOT_COMMENT) {
				comment_et.setFocusableInTouchMode(true);
				comment_et.requestFocus();
				return;
			}
			// arg1 is the tapped comment id parsed to int; for example, 57 gives parentId "57".
			// SendRequest packs the same id into the reply tag that onClick reads back.
			parentId = msg.arg1 + "";

			SendRequest((CommentBean.ObjBean.DataListBean) msg.obj, msg.arg1);
			break;
		case 1157:
			// Hot-list counterpart of the first-page case: only allHotHasMore is re-armed and
			// allHotPage is reset to 2, and the adapter is rebuilt only while HOT_COMMENT is
			// active.
			allHotHasMore = true;
			circle_no_comment.setVisibility(View.GONE);
			loding_root.setVisibility(View.GONE);
			error_root.setVisibility(View.GONE);
			circle_comment_rv.setVisibility(View.VISIBLE);
			allHotList.clear();
			allHotPage = 2;
			allHotList = (List<CommentBean.ObjBean.DataListBean>) msg.obj;
			if (currentState == State.HOT_COMMENT) {
				comentFirstAdapter = new ComentFirstAdapter(CommentDetailAct.this, allHotList, mHandler, item.getId());
				comentFirstAdapter.setOnItemClickListener(CommentDetailAct.this);
				moreAdapter = new HeaderAndFooterRecyclerViewAdapter(comentFirstAdapter, circle_comment_rv);
				circle_comment_rv.setLayoutManager(new LinearLayoutManager(CommentDetailAct.this));
				circle_comment_rv.setAdapter(moreAdapter);
				circle_comment_rv.addOnScrollListener(mOnScrollListener);
				RecyclerViewUtils.setHeaderView(circle_comment_rv, getHeaderView());
				useState = RecyclerViewLoadingFooter.State.Normal;
				RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, useState);
				swipeRefreshLayout.setRefreshing(false);
			}
			break;
		case 1158:
			// Appends the next hot page and returns the footer to Normal so loading can continue.
			allHotList.addAll((List<CommentBean.ObjBean.DataListBean>) msg.obj);
			useState = RecyclerViewLoadingFooter.State.Normal;
			RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, useState);
			moreAdapter.notifyDataSetChanged();
			break;
		case 1159:
			// Rebuild-only case for the hot list, like the ones for allNewList.
			circle_no_comment.setVisibility(View.GONE);
			loding_root.setVisibility(View.GONE);
			error_root.setVisibility(View.GONE);
			circle_comment_rv.setVisibility(View.VISIBLE);
			comentFirstAdapter = new ComentFirstAdapter(CommentDetailAct.this, allHotList, mHandler, item.getId());
			comentFirstAdapter.setOnItemClickListener(CommentDetailAct.this);
			moreAdapter = new HeaderAndFooterRecyclerViewAdapter(comentFirstAdapter, circle_comment_rv);
			circle_comment_rv.setLayoutManager(new LinearLayoutManager(CommentDetailAct.this));
			circle_comment_rv.setAdapter(moreAdapter);
			moreAdapter.addHeaderView(getHeaderView());
			swipeRefreshLayout.setRefreshing(false);
			break;
		case 1160:
			// End of the hot list: loading stops and the footer shows TheEnd.
			allHotHasMore = false;
			useState = RecyclerViewLoadingFooter.State.TheEnd;
			RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, useState);
			break;
		case 1161:
			circle_no_comment.setVisibility(View.GONE);
			loding_root.setVisibility(View.GONE);
			error_root.setVisibility(View.GONE);
			circle_comment_rv.setVisibility(View.VISIBLE);
			// Second rebuild-only case for the hot list.
			comentFirstAdapter = new ComentFirstAdapter(CommentDetailAct.this, allHotList, mHandler, item.getId());
			moreAdapter = new HeaderAndFooterRecyclerViewAdapter(comentFirstAdapter, circle_comment_rv);
			comentFirstAdapter.setOnItemClickListener(CommentDetailAct.this);
			circle_comment_rv.setLayoutManager(new LinearLayoutManager(CommentDetailAct.this));
			circle_comment_rv.setAdapter(moreAdapter);
			moreAdapter.addHeaderView(getHeaderView());
			swipeRefreshLayout.setRefreshing(false);
			break;
		case 1162:
			// Rolls allHotPage back after a failed hot load-more, so the same page is asked for
			// again.
			allHotPage--;
			RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, useState);
			break;
		case 1163:
			// ONLY_COMMENT counterpart of the first-page case: re-arm allOnlyHasMore, reset
			// allOnlyPage to 2, and rebuild only while that tab is active.
			allOnlyHasMore = true;
			circle_no_comment.setVisibility(View.GONE);
			loding_root.setVisibility(View.GONE);
			error_root.setVisibility(View.GONE);
			circle_comment_rv.setVisibility(View.VISIBLE);
			allOnlyList.clear();
			allOnlyPage = 2;
			allOnlyList = (List<CommentBean.ObjBean.DataListBean>) msg.obj;
			if (currentState == State.ONLY_COMMENT) {
				comentFirstAdapter = new ComentFirstAdapter(CommentDetailAct.this, allOnlyList, mHandler,
						item.getId());
				comentFirstAdapter.setOnItemClickListener(CommentDetailAct.this);
				moreAdapter = new HeaderAndFooterRecyclerViewAdapter(comentFirstAdapter, circle_comment_rv);
				circle_comment_rv.setLayoutManager(new LinearLayoutManager(CommentDetailAct.this));
				circle_comment_rv.setAdapter(moreAdapter);
				circle_comment_rv.addOnScrollListener(mOnScrollListener);
				RecyclerViewUtils.setHeaderView(circle_comment_rv, getHeaderView());
				useState = RecyclerViewLoadingFooter.State.Normal;
				RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, useState);
				swipeRefreshLayout.setRefreshing(false);
			}
			break;
		case 1164:
			// Appends the next page of allOnlyList and returns the footer to Normal.
			allOnlyList.addAll((List<CommentBean.ObjBean.DataListBean>) msg.obj);
			useState = RecyclerViewLoadingFooter.State.Normal;
			RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, useState);
			moreAdapter.notifyDataSetChanged();
			break;
		case 1165:
			// Rebuild-only case for allOnlyList.
			circle_no_comment.setVisibility(View.GONE);
			loding_root.setVisibility(View.GONE);
			error_root.setVisibility(View.GONE);
			circle_comment_rv.setVisibility(View.VISIBLE);
			comentFirstAdapter = new ComentFirstAdapter(CommentDetailAct.this, allOnlyList, mHandler, item.getId());
			comentFirstAdapter.setOnItemClickListener(CommentDetailAct.this);
			moreAdapter = new HeaderAndFooterRecyclerViewAdapter(comentFirstAdapter, circle_comment_rv);
			circle_comment_rv.setLayoutManager(new LinearLayoutManager(CommentDetailAct.this));
			circle_comment_rv.setAdapter(moreAdapter);
			moreAdapter.addHeaderView(getHeaderView());
			swipeRefreshLayout.setRefreshing(false);
			break;
		case 1166:
			// End of allOnlyList: loading stops and the footer shows TheEnd.
			allOnlyHasMore = false;
			useState = RecyclerViewLoadingFooter.State.TheEnd;
			RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, useState);
			break;
		case 1167:
			circle_no_comment.setVisibility(View.GONE);
			loding_root.setVisibility(View.GONE);
			error_root.setVisibility(View.GONE);
			circle_comment_rv.setVisibility(View.VISIBLE);
			// Second rebuild-only case for allOnlyList.
			comentFirstAdapter = new ComentFirstAdapter(CommentDetailAct.this, allOnlyList, mHandler, item.getId());
			moreAdapter = new HeaderAndFooterRecyclerViewAdapter(comentFirstAdapter, circle_comment_rv);
			comentFirstAdapter.setOnItemClickListener(CommentDetailAct.this);
			circle_comment_rv.setLayoutManager(new LinearLayoutManager(CommentDetailAct.this));
			circle_comment_rv.setAdapter(moreAdapter);
			moreAdapter.addHeaderView(getHeaderView());
			swipeRefreshLayout.setRefreshing(false);
			break;
		case 1168:
			// Rolls allOnlyPage back after a failed load-more.
			allOnlyPage--;
			RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, useState);
			break;
		case 1170:
			// The post fetched by id. Now that item is set, initUi binds the views it skipped on
			// the first pass, and initListener and initData rely on those views, which is why they
			// run in this order.
			item = (ComplainsLastestBean.ObjBean.DataListBean) msg.obj;
			initUi();
			initListener();
			initData();
			break;
		case 1171:
			// The post could not be loaded, so the screen closes right after the toast.
			ToastUtil.showShortToast("\u52a0\u8f7d\u5931\u8d25");
			finish();
			break;
		case 1174:
			// arg1 indexes the list of whichever tab is active when this message is handled, and
			// num replaces that row's like sum; the row is not redrawn here.
			int position = msg.arg1;
			String num = (String) msg.obj;
			switch (currentState) {
			case ALL_COMMENT:
				allNewList.get(position).setLikeSum(num);
				break;
			case HOT_COMMENT:
				allHotList.get(position).setLikeSum(num);
				break;
			case ONLY_COMMENT:
				allOnlyList.get(position).setLikeSum(num);
				break;

			default:
				break;
			}

			break;
		default:
			break;
		}
	}

	/**
	 * 一键回复
	 *
	 * @param bean
	 * @param parentId
	 */
	private void SendRequest(CommentBean.ObjBean.DataListBean bean, int parentId) {
		// Packs the reply target into a Topic by reusing its fields: id holds the parent comment
		// id, createTime the author's user id, desc the name, icon the head image, and name the
		// label shown in the input. onClick reads these back when exactly one tag is present.
		String replayTo = "\u56de\u590d:" + bean.getUserName();
		List<Topic> topics = new ArrayList<Topic>();
		Topic topic = new Topic();
		topic.id = parentId + "";
		topic.createTime = bean.getUserId();
		topic.desc = bean.getUserName();
		topic.icon = bean.getUserHead();;
		topic.name = replayTo;

		topics.add(topic);

		// Every existing tag is removed first so the input holds at most one reply target; tapping
		// a second comment replaces the first reply tag.
		for (Topic tempTopic : comment_et.mTopicMap.values()) {
			comment_et.removeTopic(tempTopic);
		}

		if (!comment_et.mTopicMap.containsValue(topic))
			comment_et.insertTopics(topics, 0);
		// The keyboard is shown for comment_et, so the input takes focus first.
		comment_et.setFocusableInTouchMode(true);
		comment_et.requestFocus();
		showSoftInput();
	}

	/**
	 * 隐藏软件盘
	 */
	private void hideSoftInput() {
		// Focus is cleared first so the input drops its cursor; the flag 2 is
		// InputMethodManager.HIDE_NOT_ALWAYS.
		comment_et.clearFocus();
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(comment_et.getWindowToken(), 2);
	}

	private void showSoftInput() {
		// Flag 2 is InputMethodManager.SHOW_FORCED, so the keyboard opens even though the user did
		// not tap the field.
		imm = (InputMethodManager) LoveApplication.getInstance().getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(comment_et, 2);
	}

	@Override
	public void initData() {
		// The loading view is shown first. Without a post nothing else happens, so it stays
		// visible until the 1170 message runs this method again.
		loding_root.setVisibility(View.VISIBLE);
		if (item != null) {
			circle_no_comment.setVisibility(View.GONE);
			error_root.setVisibility(View.GONE);
			circle_comment_rv.setVisibility(View.GONE);
			// All three first pages are requested together; each reply caches its list, and only
			// the active tab's reply rebuilds the adapter.
			allCommentRequest = new AllCommentNewRequest(mHandler);
			allCommentRequest.sendRequest("1", item.getId(), item.getUserId());
			new AllCommentHotRequest(mHandler).sendRequest("1", item.getId(), item.getUserId());
			new OnlyCommentRequest(mHandler).sendRequest("1", item.getId(), item.getUserId());
			comentFirstAdapter = new ComentFirstAdapter(CommentDetailAct.this, allNewList, mHandler, item.getId());
			// Looks up the current city. On success USER_CITY is set and the lookup stopped; the
			// other callbacks do nothing, so the city stays empty.
			BaiduMapUtilByRacer.locateByBaiduMap(this, 2000, new BaiduMapUtilByRacer.LocateListener() {
				@Override
				public void onLocating() {

				}

				@Override
				public void onLocateSucceed(LocationBean locationBean) {
					USER_CITY = locationBean.getCity();
					BaiduMapUtilByRacer.stopAndDestroyLocate();
				}

				@Override
				public void onLocateFiled() {

				}
			});
			comentFirstAdapter.setOnItemClickListener(this);
		}

	}

	@Override
	public void initListener() {
		// Skipped without a post because the views it wires are still null then.
		if (item != null) {
			swipeRefreshLayout.setOnRefreshListener(this);
			comment_send_bt.setOnClickListener(this);
			comment_et.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					// Empty text greys out the send button and disables it; any text restores its
					// normal background, enables it and attaches this activity as its click
					// listener again.
					if (StringTools.isEmp(s.toString())) {
						comment_send_bt.setBackgroundResource(R.drawable.send_button_gray);
						comment_send_bt.setClickable(false);
					} else {
						comment_send_bt.setBackgroundResource(R.drawable.send_button);
						comment_send_bt.setClickable(true);
						comment_send_bt.setOnClickListener(CommentDetailAct.this);
					}

				}
			});
		}

	}

	@Override
	public void initUi() {
		// Sets up the title bar and its share icon through the annotated title and icon fields.
		complains_title.setText("\u8be6\u60c5");
		complains_title.setVisibility(View.VISIBLE);
		complains_to_mine_iv.setImageResource(R.drawable.iv_share);
		complains_to_mine_iv.setVisibility(View.VISIBLE);
		complains_to_mine_iv.setOnClickListener(this);
		// The post comes from the "item" extra; the null check keeps the one set by the 1170
		// message when this method runs again.
		if (item == null) {
			item = (ComplainsLastestBean.ObjBean.DataListBean) getIntent().getSerializableExtra("item");
		}

		// No post: request it by the "id" extra and hide the comment bar. loding_root is still
		// bound because initData shows it.
		if (item == null) {
			loding_root = findViewById(R.id.loding_root);
			String id = getIntent().getStringExtra("id");
			new GetTopicDetailRequest(mHandler).sendRequest(id);
			findViewById(R.id.comment_send).setVisibility(View.GONE);
		} else {
			// With a post, show the comment bar and bind the list, refresh and input views used
			// elsewhere, giving the input focus at once.
			findViewById(R.id.comment_send).setVisibility(View.VISIBLE);
			circle_no_comment = findViewById(R.id.circle_no_comment);
			loding_root = findViewById(R.id.loding_root);
			error_root = findViewById(R.id.error_root);
			comment_send_bt = (Button) findViewById(R.id.comment_send_bt);
			circle_comment_rv = (RecyclerView) findViewById(R.id.circle_comment_rv);
			swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.comment_srl);
			comment_et = (FeedEditText) findViewById(R.id.comment_et);
			comment_et.setFocusableInTouchMode(true);
			comment_et.requestFocus();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only sets the layout; none of the init methods is called here.
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.comment_detail_act);
	}

	@Override
	public void onRefresh() {
		// Requests page "1" of the active list, and its first-page message resets that list's
		// counter and flags. Pull-to-refresh and a successful post both come here.
		switch (currentState) {
		case ALL_COMMENT:
			allCommentRequest.sendRequest("1", item.getId(), item.getUserId());
			break;
		case HOT_COMMENT:
			new AllCommentHotRequest(mHandler).sendRequest("1", item.getId(), item.getUserId());
			break;
		case ONLY_COMMENT:
			new OnlyCommentRequest(mHandler).sendRequest("1", item.getId(), item.getUserId());
			break;
		default:
			break;
		}

	}

	/**
	 * Sends the active list's counter as the page and then increments it; for example, allHotPage
	 * 2 sends "2" and becomes 3. A failure message steps it back.
	 */
	private void onLoadMore() {
		switch (currentState) {
		case ALL_COMMENT:
			allCommentRequest.sendRequest(useCurrentPage + "", item.getId(), item.getUserId());
			useCurrentPage ++;
			break;
		case HOT_COMMENT:
			new AllCommentHotRequest(mHandler).sendRequest(allHotPage + "", item.getId(), item.getUserId());
			allHotPage ++;
			break;
		case ONLY_COMMENT:
			new OnlyCommentRequest(mHandler).sendRequest(allOnlyPage + "", item.getId(), item.getUserId());
			allOnlyPage ++;
			break;
		default:
			break;
		}
	}

	public View getHeaderView() {
		// Builds a new header view on every call, binding the post and wiring the menu, hug,
		// hammer and tab controls. It is rebuilt on every adapter swap so the tab colours always
		// follow currentState.
		final View view = new DetailHeader(this);
		CircleImageView complains_circle_item_header_ci = (CircleImageView) view
				.findViewById(R.id.complains_circle_item_header_ci);

		final RadioButton comment_all = (RadioButton) view.findViewById(R.id.comment_all);
		final RadioButton comment_only = (RadioButton) view.findViewById(R.id.comment_only);
		final RadioButton comment_new_rb = (RadioButton) view.findViewById(R.id.comment_new_rb);
		final RadioButton comment_hot_rb = (RadioButton) view.findViewById(R.id.comment_hot_rb);
		// _333333 marks the chosen controls and _cccccc the rest; ONLY_COMMENT also hides the hot
		// and new buttons.
		switch (currentState) {
		case ALL_COMMENT:
			comment_hot_rb.setVisibility(View.VISIBLE);
			comment_new_rb.setVisibility(View.VISIBLE);
			comment_new_rb.setTextColor(getResources().getColor(R.color._333333));
			comment_hot_rb.setTextColor(getResources().getColor(R.color._cccccc));
			comment_all.setTextColor(getResources().getColor(R.color._333333));
			comment_only.setTextColor(getResources().getColor(R.color._cccccc));
			break;
		case HOT_COMMENT:
			comment_hot_rb.setVisibility(View.VISIBLE);
			comment_new_rb.setVisibility(View.VISIBLE);
			comment_hot_rb.setTextColor(getResources().getColor(R.color._333333));
			comment_new_rb.setTextColor(getResources().getColor(R.color._cccccc));
			comment_all.setTextColor(getResources().getColor(R.color._333333));
			comment_only.setTextColor(getResources().getColor(R.color._cccccc));
			break;
		case ONLY_COMMENT:
			comment_hot_rb.setVisibility(View.GONE);
			comment_new_rb.setVisibility(View.GONE);
			comment_all.setTextColor(getResources().getColor(R.color._cccccc));
			comment_only.setTextColor(getResources().getColor(R.color._333333));
			break;
		default:
			break;
		}

		final ImageView top_hot_new = (ImageView) view.findViewById(R.id.complains_circle_item_hot_iv);
		// Badge priority: a pinned post (isTop "1") wins over the label, label "1" and label "2"
		// pick different icons, and any other value hides the badge while keeping its space.
		if (StringTools.RegxString(item.getIsTop()).equals("1")) {
			top_hot_new.setVisibility(View.VISIBLE);
			top_hot_new.setImageResource(R.drawable.tc_home_flag_top);
		} else if (StringTools.RegxString(item.getLable()).equals("1")) {
			top_hot_new.setVisibility(View.VISIBLE);
			top_hot_new.setImageResource(R.drawable.icon_new);
		} else if (StringTools.RegxString(item.getLable()).equals("2")) {
			top_hot_new.setVisibility(View.VISIBLE);
			top_hot_new.setImageResource(R.drawable.icon_hot);
		} else {
			top_hot_new.setVisibility(View.INVISIBLE);
		}
		final TextView complains_circle_item_date_tv = (TextView) view.findViewById(R.id.complains_circle_item_date_tv);
		final TextView complains_circle_item_nickname_tv = (TextView) view
				.findViewById(R.id.complains_circle_item_nickname_tv);
		final TextView complains_circle_item_location_tv = (TextView) view
				.findViewById(R.id.complains_circle_item_location_tv);
		final TextView complains_circle_item_read_num_tv = (TextView) view
				.findViewById(R.id.complains_circle_item_read_num_tv);
		final TextView complains_circle_item_reply_num_tv = (TextView) view
				.findViewById(R.id.complains_circle_item_reply_num_tv);

		final TextView complains_circle_item_hug_num_tv = (TextView) view
				.findViewById(R.id.complains_circle_item_hug_num_tv);
		final TextView complains_circle_item_chui_num_tv = (TextView) view
				.findViewById(R.id.complains_circle_item_chui_num_tv);
		final ImageView complains_circle_item_sex_iv = (ImageView) view
				.findViewById(R.id.complains_circle_item_sex_iv);
		final ImageView view1 = (ImageView) view.findViewById(R.id.complains_circle_item__more_iv);
		final ImageView complains_circle_item_chui_num_iv = (ImageView) view.findViewById(R.id.complains_circle_item_chui_num_iv);
		final ImageView complains_circle_item_hug_num_iv = (ImageView) view.findViewById(R.id.complains_circle_item_hug_num_iv);
		final ImageView view2 = (ImageView) view.findViewById(R.id.complains_circle_item_hot_iv);
		ImageView complains_circle_location_icon = (ImageView) view.findViewById(R.id.complains_circle_location_icon);
		view.findViewById(R.id.complains_circle_item__more_iv).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The post id and collect flag are captured when the menu opens, so one dialog
				// acts on the state it was opened with.
				final String requestFeedId = StringTools.RegxString(item.getId());
				final String isCancel = StringTools.RegxString(item.getIsUserCollect());
				View convertView = getLayoutInflater().inflate(R.layout.complains_choose_dialog, null);
				final Dialog dialog = new Dialog(CommentDetailAct.this, R.style.transparentFrameWindowStyle);
				dialog.setContentView(convertView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				Window window = dialog.getWindow();
				// 设置显示动画
				window.setWindowAnimations(R.style.main_menu_animstyle);
				// Places the dialog at the bottom: y is the display height, and the width matches
				// the parent.
				WindowManager.LayoutParams wl = window.getAttributes();
				wl.x = 0;
				wl.y = getWindowManager().getDefaultDisplay().getHeight();
				// 以下这两句是为了保证按钮可以水平满屏
				wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
				wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

				// 设置显示位置
				dialog.onWindowAttributesChanged(wl);
				// 设置点击外围解散
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				final Button cancel_pup = (Button) convertView.findViewById(R.id.cancel_pup);
				Button complains_report = (Button) convertView.findViewById(R.id.complains_report);// 举报
				complains_report.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The report goes through a fresh Handler, so its reply never reaches
						// handleDefMessage, and the toast appears without waiting for it.
						new ReportRequest(new Handler()).sendRequest(requestFeedId);
						ToastUtil.showShortToast("\u5df2\u4e3e\u62a5\u7ed9\u540e\u53f0\u7ba1\u7406\u5458");
						dialog.dismiss();
					}
				});
				Button complains_share = (Button) convertView.findViewById(R.id.complains_share);// 分享
				Button complains_colltion = (Button) convertView.findViewById(R.id.complains_colltion);// 收藏
				if (isCancel.equals("1")) {// 1表示已经收藏，2表示没有收藏
					complains_colltion.setText("\u53d6\u6d88\u6536\u85cf");
				}
				complains_share.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						StringBuffer sb = new StringBuffer();
						// Share link: SHARE_URL plus the share page path, with this post's id and
						// a module id of 1.
						sb.append(Constant.SHARE_URL).append("/share_feed.htm?feedId=").append(item.getId())
								.append("&moduleId=1&source=");
						SharePreUtils.shareComplains(CommentDetailAct.this, sb.toString(),
								item.getReadSum() + "\u4eba\u6b63\u5728\u56f4\u89c2--\u6765\u81ea\u5410\u69fd\u5708", item.getContent());
					}
				});
				complains_colltion.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only a logged-in account whose user type is "1" may collect; for anyone
						// else the dialog just closes.
						if (LoginUtil.isUserLogin(CommentDetailAct.this)
								&& SharePreUtils.getUserType().equals("1")) {
							// The flag is flipped on the item without waiting for the request,
							// whose reply goes to a new Handler. Request "2" removes the
							// collection and "1" adds it, and the next dialog shows the updated
							// text.
							if (isCancel.equals("1")) {
								ToastUtil.showShortToast("\u53d6\u6d88\u6536\u85cf\u6210\u529f");
								new ColletcFeedRequest(new Handler()).sendRequest(requestFeedId, "2");
								item.setIsUserCollect("2");
							} else {
								ToastUtil.showShortToast("\u6536\u85cf\u6210\u529f");
								item.setIsUserCollect("1");
								new ColletcFeedRequest(new Handler()).sendRequest(requestFeedId, "1");
							}
							if (moreAdapter != null) {
								moreAdapter.notifyDataSetChanged();
								comentFirstAdapter.notifyDataSetChanged();
							}

						}
						dialog.dismiss();
					}
				});
				cancel_pup.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						dialog.dismiss();
					}
				});
			}
		});// 更多

		View hugView = view.findViewById(R.id.complains_item_hug_ll);
		// The hug icon starts in its active form when the post's embrace flag is "1".
		if (item.getIsUserEmbrace().equals("1")) {
			complains_circle_item_hug_num_iv.setImageResource(R.drawable.btn_c_hug);
		}
		complains_circle_item_hug_num_tv.setText(
				(StringTools.RegxString(item.getEmbraceSum()).equals("")) ? "0" : (item.getEmbraceSum()) + "");
		hugView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same login and user-type check as collecting.
				if (LoginUtil.isUserLogin(CommentDetailAct.this)
						&& SharePreUtils.getUserType().equals("1")) {
					// Undo: the count drops by one but never below zero, so "3" gives 2 and "0"
					// gives 0. A non-numeric count would make Integer.parseInt throw
					// NumberFormatException.
					if (item.getIsUserEmbrace().equals("1")) {
						item.setIsUserEmbrace("2");
						complains_circle_item_hug_num_iv.setImageResource(R.drawable.btn_g_hug);
						String num = StringTools.RegxString(item.getEmbraceSum()).equals("") ? "1"
								: item.getEmbraceSum();
						int tempInt = Integer.parseInt(num) - 1 <= 0 ? 0 : Integer.parseInt(num) - 1;
						String total = tempInt + "";
						item.setEmbraceSum(total);
						complains_circle_item_hug_num_tv.setText(total + "");
						// moreAdapter is null until the first list rebuild, and comentFirstAdapter
						// is already set by then, so both are refreshed.
						if (moreAdapter != null) {
							comentFirstAdapter.notifyDataSetChanged();
							moreAdapter.notifyDataSetChanged();
						}
						// The request is sent after the local update, with "2" for undo; the count
						// shown does not wait for its reply.
						new ComplainsEmbraceReqest(mHandler, complains_circle_item_hug_num_iv, 0)
								.sendRequest(item.getId(), "2", item.getUserId());

					} else {
						// Hug: the count rises by one, so "4" gives 5, and a "+1" toast confirms
						// it.
						item.setIsUserEmbrace("1");
						complains_circle_item_hug_num_iv.setImageResource(R.drawable.btn_c_hug);
						String num = StringTools.RegxString(item.getEmbraceSum()).equals("") ? "1"
								: item.getEmbraceSum();
						String total = (Integer.parseInt(num) + 1) <= 1 ? 1 + ""
								: (Integer.parseInt(num) + 1) + "";
						item.setEmbraceSum(total);
						complains_circle_item_hug_num_tv.setText(total + "");
						ToastUtil.showShortToast("+1");
						if (moreAdapter != null) {
							comentFirstAdapter.notifyDataSetChanged();
							moreAdapter.notifyDataSetChanged();
						}
						new ComplainsEmbraceReqest(mHandler, complains_circle_item_hug_num_iv, 0)
								.sendRequest(item.getId(), "1", item.getUserId());
					}
				}
			}
		});

		View hammerView = view.findViewById(R.id.complains_item_chui_ll);
		final ImageView hammerImg = complains_circle_item_chui_num_iv;
		complains_circle_item_chui_num_tv.setText(
				(StringTools.RegxString(item.getHammerSum()).equals("")) ? 1 + "" : (item.getHammerSum()) + "");
		// The hammer icon starts in its active form when the post's hammer flag is "1".
		if (item.getIsUserHammer().equals("1")) {
			hammerImg.setImageResource(R.drawable.btn_c_chui);
		}
		hammerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (LoginUtil.isUserLogin(CommentDetailAct.this)
						&& SharePreUtils.getUserType().equals("1")) {
					// The hammer toggle mirrors the hug one: undo clamps the decrement at zero, so
					// "1" gives 0, and the request carries "2" for undo and "1" otherwise.
					if (item.getIsUserHammer().equals("1")) {
						hammerImg.setImageResource(R.drawable.btn_c_chui);
						item.setIsUserHammer("2");
						hammerImg.setImageResource(R.drawable.btn_g_chui);
						String num = StringTools.RegxString(item.getHammerSum()).equals("") ? 1 + ""
								: item.getHammerSum();
						int tempInt = Integer.parseInt(num) - 1 <= 0 ? 0 : Integer.parseInt(num) - 1;
						String total = tempInt + "";
						LogUtils.e("tempInt----" + tempInt);
						item.setHammerSum(total);
						complains_circle_item_chui_num_tv.setText(total + "");
						if (moreAdapter != null) {
							comentFirstAdapter.notifyDataSetChanged();
							moreAdapter.notifyDataSetChanged();
						}
						new ComplainsHammerRequest(mHandler, complains_circle_item_hug_num_iv, 0)
								.sendRequest(item.getId(), "2", item.getUserId());

					} else {
						// Hammer: the count rises by one, so "7" gives 8.
						item.setIsUserHammer("1");
						hammerImg.setImageResource(R.drawable.btn_c_chui);
						String num = (StringTools.RegxString(item.getHammerSum()).equals("")) ? 1 + ""
								: item.getHammerSum();
						String total = (Integer.parseInt(num) + 1) <= 1 ? 1 + ""
								: (Integer.parseInt(num) + 1) + "";
						item.setHammerSum(total);
						complains_circle_item_chui_num_tv.setText(total + "");
						ToastUtil.showShortToast("+1");
						if (moreAdapter != null) {
							comentFirstAdapter.notifyDataSetChanged();
							moreAdapter.notifyDataSetChanged();
						}
						new ComplainsHammerRequest(mHandler, complains_circle_item_hug_num_iv, 0)
								.sendRequest(item.getId(), "1", item.getUserId());
					}
				}

			}
		});

		final FeedTextView complains_circle_item_content_tv = (FeedTextView) view
				.findViewById(R.id.complains_circle_item_content_tv);
		complains_circle_item_content_tv.setLongClickable(false);
		final PlayVoiceView complains_play_pvv = (PlayVoiceView) view.findViewById(R.id.complains_play_pvv);
		final RecyclerView complains_circle_item_photo_nsg = (RecyclerView) view
				.findViewById(R.id.complains_circle_item_photo_nsg);

		// When the post lists topics, each topic name found in the content is replaced by a topic
		// span at the same index.
		if (item.getForumTopics() != null) {
			String content = item.getContent();
			complains_circle_item_content_tv.setText(content);
			if (!StringTools.isEmp(content)) {
				for (ComplainsLastestBean.ObjBean.DataListBean.ForumTopicsBean topicsBean : item
						.getForumTopics()) {
					// indexOf finds only the first occurrence of each name.
					int i = complains_circle_item_content_tv.getText().toString()
							.indexOf(topicsBean.getTopicName());
					if (i != -1) {

						Editable text = complains_circle_item_content_tv.getEditableText();
						if (text.length() > 0)
							text.replace(i, Math.min(i + topicsBean.getTopicName().length() + 1, text.length()), "");
						Topic tempTopic = new Topic();
						tempTopic.id = topicsBean.getId() + "";
						tempTopic.name = topicsBean.getTopicName();
						tempTopic.createTime = topicsBean.getCreateTime();
						ArrayList<Topic> topics = new ArrayList<Topic>();
						topics.add(tempTopic);
						complains_circle_item_content_tv.insertTopics(topics, i);
					}
				}
			}
		} else {
			complains_circle_item_content_tv.setText(item.getContent());
		}
		// LinkMovementMethod lets the inserted spans receive taps.
		complains_circle_item_content_tv.setMovementMethod(LinkMovementMethod.getInstance());
		complains_circle_item_content_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap on the body clears the application-wide isTopicSelect flag.
				LoveApplication.getInstance().isTopicSelect = false;
			}
		});

		GlideUtils.displayImage(this, complains_circle_item_header_ci, item.getUserHead());
		// The voice player appears only when there is a record URL, and getRecordTime must then be
		// numeric or Integer.parseInt throws.
		if (!StringTools.isEmp(item.getRecordUrl())) {
			complains_play_pvv.initVoice(item.getRecordUrl(), Integer.parseInt(item.getRecordTime()));
		} else {
			complains_play_pvv.setVisibility(View.GONE);
		}
		complains_circle_item_date_tv.setText(StringTools.RegxString(item.getCreateTimeFmt()));// 发布时间
		// No address: the location text is blanked and its icon made invisible, keeping its space.
		if (StringTools.RegxString(item.getAddress()).equals("")) {
			complains_circle_item_location_tv.setText("");
			complains_circle_location_icon.setVisibility(View.INVISIBLE);
		} else {
			complains_circle_item_location_tv.setText(item.getAddress());
		}

		// Sex "1" shows the man icon; any other value, including empty, shows the woman icon.
		if (StringTools.RegxString(item.getSex()).equals("1")) {
			complains_circle_item_sex_iv.setImageResource(R.drawable.icon_man);
		} else {
			complains_circle_item_sex_iv.setImageResource(R.drawable.icon_woman);
		}
		complains_circle_item_nickname_tv.setText(StringTools.RegxString(item.getUserName()));
		complains_circle_item_read_num_tv.setText(item.getReadSum() + "\u6b21\u9605\u8bfb");
		complains_circle_item_reply_num_tv.setText(item.getReplySum() + "\u6b21\u56de\u590d");
		// These set the hug and hammer counts again from the raw values, replacing the text set
		// earlier in this method.
		complains_circle_item_hug_num_tv.setText(item.getEmbraceSum() + "");
		complains_circle_item_chui_num_tv.setText(item.getHammerSum() + "");
		// 图片
		if (item.getSystemMedias() != null && item.getSystemMedias().size() != 0) {
			complains_circle_item_photo_nsg.setTag(item.getSystemMedias());

			GridLayoutManager fullyGridLayoutManager = new GridLayoutManager(this, 3);
			complains_circle_item_photo_nsg.setLayoutManager(fullyGridLayoutManager);
			ComplainsPhotoAdapter complainsPhotoAdapter = new ComplainsPhotoAdapter(this, item.getSystemMedias(),
					item);
			complains_circle_item_photo_nsg.setAdapter(complainsPhotoAdapter);
		}

		// Tab handlers: choosing another tab reuses its cached rows when there are any, or else
		// requests page "1", whose first-page message rebuilds the list because currentState has
		// already changed. Choosing the active tab only recolours the buttons.
		view.findViewById(R.id.comment_all).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (currentState != State.ALL_COMMENT) {
					currentState = State.ALL_COMMENT;
					// Cached rows are shown at once; with none, the old adapter stays visible
					// until the reply arrives.
					if (allNewList.size() != 0) {
						comentFirstAdapter = new ComentFirstAdapter(CommentDetailAct.this, allNewList, mHandler, item.getId());
						comentFirstAdapter.setOnItemClickListener(CommentDetailAct.this);
						moreAdapter = new HeaderAndFooterRecyclerViewAdapter(comentFirstAdapter,
								circle_comment_rv);
						circle_comment_rv.setLayoutManager(new LinearLayoutManager(CommentDetailAct.this));
						circle_comment_rv.setAdapter(moreAdapter);
						circle_comment_rv.addOnScrollListener(mOnScrollListener);
						RecyclerViewUtils.setHeaderView(circle_comment_rv, getHeaderView());
						useState = RecyclerViewLoadingFooter.State.Normal;
						RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, useState);
					} else {
						new AllCommentNewRequest(mHandler).sendRequest("1", item.getId(),
								item.getUserId());
					}
				}
				comment_hot_rb.setVisibility(View.VISIBLE);
				comment_new_rb.setVisibility(View.VISIBLE);
				comment_hot_rb.setTextColor(getResources().getColor(R.color._cccccc));
				comment_new_rb.setTextColor(getResources().getColor(R.color._333333));
				comment_all.setTextColor(getResources().getColor(R.color._333333));
				comment_only.setTextColor(getResources().getColor(R.color._cccccc));
			}
		});

		comment_hot_rb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (currentState != State.HOT_COMMENT) {
					currentState = State.HOT_COMMENT;
					if (allHotList.size() != 0) {
						comentFirstAdapter = new ComentFirstAdapter(CommentDetailAct.this, allHotList, mHandler, item.getId());
						comentFirstAdapter.setOnItemClickListener(CommentDetailAct.this);
						moreAdapter = new HeaderAndFooterRecyclerViewAdapter(comentFirstAdapter,
								circle_comment_rv);
						circle_comment_rv.setLayoutManager(new LinearLayoutManager(CommentDetailAct.this));
						circle_comment_rv.setAdapter(moreAdapter);
						circle_comment_rv.addOnScrollListener(mOnScrollListener);
						RecyclerViewUtils.setHeaderView(circle_comment_rv, getHeaderView());
						useState = RecyclerViewLoadingFooter.State.Normal;
						RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, useState);
					} else {
						// No cached hot rows: an empty adapter with the new header appears at once
						// while page "1" is requested.
						comentFirstAdapter = new ComentFirstAdapter(CommentDetailAct.this, new ArrayList<CommentBean.ObjBean.DataListBean>(), mHandler, item.getId());
						comentFirstAdapter.setOnItemClickListener(CommentDetailAct.this);
						moreAdapter = new HeaderAndFooterRecyclerViewAdapter(comentFirstAdapter,
								circle_comment_rv);
						circle_comment_rv.setLayoutManager(new LinearLayoutManager(CommentDetailAct.this));
						circle_comment_rv.setAdapter(moreAdapter);
						circle_comment_rv.addOnScrollListener(mOnScrollListener);
						RecyclerViewUtils.setHeaderView(circle_comment_rv, getHeaderView());
						useState = RecyclerViewLoadingFooter.State.Normal;
						RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, useState);

						new AllCommentHotRequest(mHandler).sendRequest("1", item.getId(),
								item.getUserId());
					}
				}
				comment_hot_rb.setVisibility(View.VISIBLE);
				comment_new_rb.setVisibility(View.VISIBLE);
				comment_hot_rb.setTextColor(getResources().getColor(R.color._333333));
				comment_new_rb.setTextColor(getResources().getColor(R.color._cccccc));
				comment_all.setTextColor(getResources().getColor(R.color._333333));
				comment_only.setTextColor(getResources().getColor(R.color._cccccc));
			}
		});

		comment_new_rb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The new button also selects ALL_COMMENT, sharing allNewList and useCurrentPage
				// with the all tab.
				if (currentState != State.ALL_COMMENT) {
					currentState = State.ALL_COMMENT;
					if (allNewList.size() != 0) {
						comentFirstAdapter = new ComentFirstAdapter(CommentDetailAct.this, allNewList, mHandler, item.getId());
						comentFirstAdapter.setOnItemClickListener(CommentDetailAct.this);
						moreAdapter = new HeaderAndFooterRecyclerViewAdapter(comentFirstAdapter,
								circle_comment_rv);
						circle_comment_rv.setLayoutManager(new LinearLayoutManager(CommentDetailAct.this));
						circle_comment_rv.setAdapter(moreAdapter);
						circle_comment_rv.addOnScrollListener(mOnScrollListener);
						RecyclerViewUtils.setHeaderView(circle_comment_rv, getHeaderView());
						useState = RecyclerViewLoadingFooter.State.Normal;
						RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, useState);
					} else {
						comentFirstAdapter = new ComentFirstAdapter(CommentDetailAct.this, new ArrayList<CommentBean.ObjBean.DataListBean>(), mHandler, item.getId());
						comentFirstAdapter.setOnItemClickListener(CommentDetailAct.this);
						moreAdapter = new HeaderAndFooterRecyclerViewAdapter(comentFirstAdapter,
								circle_comment_rv);
						circle_comment_rv.setLayoutManager(new LinearLayoutManager(CommentDetailAct.this));
						circle_comment_rv.setAdapter(moreAdapter);
						circle_comment_rv.addOnScrollListener(mOnScrollListener);
						RecyclerViewUtils.setHeaderView(circle_comment_rv, getHeaderView());
						useState = RecyclerViewLoadingFooter.State.Normal;
						RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, useState);

						new AllCommentNewRequest(mHandler).sendRequest("1", item.getId(),
								item.getUserId());
					}
				}
				comment_hot_rb.setTextColor(getResources().getColor(R.color._cccccc));
				comment_new_rb.setTextColor(getResources().getColor(R.color._333333));
				comment_all.setTextColor(getResources().getColor(R.color._333333));
				comment_only.setTextColor(getResources().getColor(R.color._cccccc));
			}
		});

		comment_only.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// ONLY_COMMENT also hides the hot and new buttons, and sending from it then posts
				// a plain comment with no reply target.
				if (currentState != State.ONLY_COMMENT) {
					currentState = State.ONLY_COMMENT;
					if (allOnlyList.size() != 0) {
						comentFirstAdapter = new ComentFirstAdapter(CommentDetailAct.this, allOnlyList, mHandler, item.getId());
						comentFirstAdapter.setOnItemClickListener(CommentDetailAct.this);
						moreAdapter = new HeaderAndFooterRecyclerViewAdapter(comentFirstAdapter,
								circle_comment_rv);
						circle_comment_rv.setLayoutManager(new LinearLayoutManager(CommentDetailAct.this));
						circle_comment_rv.setAdapter(moreAdapter);
						circle_comment_rv.addOnScrollListener(mOnScrollListener);
						RecyclerViewUtils.setHeaderView(circle_comment_rv, getHeaderView());
						useState = RecyclerViewLoadingFooter.State.Normal;
						RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, useState);
					} else {
						comentFirstAdapter = new ComentFirstAdapter(CommentDetailAct.this, new ArrayList<CommentBean.ObjBean.DataListBean>(), mHandler, item.getId());
						comentFirstAdapter.setOnItemClickListener(CommentDetailAct.this);
						moreAdapter = new HeaderAndFooterRecyclerViewAdapter(comentFirstAdapter,
								circle_comment_rv);
						circle_comment_rv.setLayoutManager(new LinearLayoutManager(CommentDetailAct.this));
						circle_comment_rv.setAdapter(moreAdapter);
						circle_comment_rv.addOnScrollListener(mOnScrollListener);
						RecyclerViewUtils.setHeaderView(circle_comment_rv, getHeaderView());
						useState = RecyclerViewLoadingFooter.State.Normal;
						RecyclerViewStateUtils.setFooterViewState(circle_comment_rv, useState);

						new OnlyCommentRequest(mHandler).sendRequest("1", item.getId(),
								item.getUserId());
					}
				}
				comment_hot_rb.setVisibility(View.GONE);
				comment_new_rb.setVisibility(View.GONE);
				comment_hot_rb.setTextColor(getResources().getColor(R.color._cccccc));
				comment_new_rb.setTextColor(getResources().getColor(R.color._333333));
				comment_all.setTextColor(getResources().getColor(R.color._cccccc));
				comment_only.setTextColor(getResources().getColor(R.color._333333));
			}
		});

		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.comment_send_bt:
			// Sending needs a logged-in account of user type "1". The button is disabled at once
			// so a second tap cannot post twice; 1134, 1135 or the empty-content check enable it
			// again.
			if (LoginUtil.isUserLogin(CommentDetailAct.this)
					&& SharePreUtils.getUserType().equals("1")) {
				comment_send_bt.setClickable(false);
				if (currentState == State.ONLY_COMMENT) {
					// ONLY_COMMENT always posts a top-level comment, so every reply field and
					// parentId are emptied.
					feedId = item.getId();
					replyUserId = "";
					replyUserName = "";
					replyUserHead = "";
					parentId = "";
					userSex = SharePreUtils.getAutoLoginDate("userSex");
					userName = SharePreUtils.getAutoLoginDate("userName");
					userHead = SharePreUtils.getAutoLoginDate("userHead");
					userSex = SharePreUtils.getAutoLoginDate("userSex");
					// Topic tags are removed before the text is read, so a reply label never
					// becomes part of the content.
					for (Topic tempTopic : comment_et.mTopicMap.values()) {
						comment_et.removeTopic(tempTopic);
					}
					content = comment_et.getText().toString();
					// Nothing is left after removing the tags, so the button is enabled again and
					// nothing is sent.
					if (StringTools.isEmp(content)) {
						comment_send_bt.setClickable(true);
						ToastUtil.showShortToast("\u8bf4\u70b9\u4ec0\u4e48\u5427\uff01");
						return;
					}
					new CommentFeedRequest(mHandler).sendRequest(content, feedId, parentId, userName,
							userHead, userSex, replyUserId, replyUserName, replyUserHead, USER_CITY,
							item.getUserId());
				} else {

					// Other tabs send only non-empty input, and the inner loading view stays up
					// until 1134 or 1135 hides it.
					if (!StringTools.RegxString(comment_et.getText().toString()).equals("")) {
						displayInnerLoadView();
						feedId = item.getId();
						userSex = SharePreUtils.getAutoLoginDate("userSex");
						Map<Integer, Topic> map = comment_et.mTopicMap;
						// Exactly one tag means a reply: its fields, as packed by SendRequest,
						// give the target user id, name, head image and parent id. Otherwise the
						// comment is top-level with empty reply fields.
						if (map != null && map.size() == 1) {
							replyUserId = map.get(0).createTime;
							replyUserName = map.get(0).desc;
							replyUserHead = map.get(0).icon;
							parentId = map.get(0).id;
						} else {
							replyUserId = "";
							replyUserName = "";
							replyUserHead = "";
							parentId = "";
						}
						userName = SharePreUtils.getAutoLoginDate("userName");
						userHead = SharePreUtils.getAutoLoginDate("userHead");
						userSex = SharePreUtils.getAutoLoginDate("userSex");
						for (Topic tempTopic : comment_et.mTopicMap.values()) {
							comment_et.removeTopic(tempTopic);
						}
						content = comment_et.getText().toString();
						// The text was only a reply tag, so the loading view is hidden, the button
						// enabled again and nothing sent.
						if (StringTools.isEmp(content)) {
							hideInnerLoadView();
							comment_send_bt.setClickable(true);
							ToastUtil.showShortToast("\u8bf4\u70b9\u4ec0\u4e48\u5427\uff01");
							return;
						}
						new CommentFeedRequest(mHandler).sendRequest(content, feedId, parentId, userName,
								userHead, userSex, replyUserId, replyUserName, replyUserHead, USER_CITY,
								item.getUserId());
					}
				}
			}
			break;
		case R.id.complains_to_mine_iv:// 分享
			// Same share link and text as the share item in the header menu.
			StringBuffer sb = new StringBuffer();
			sb.append(Constant.SHARE_URL).append("/share_feed.htm?feedId=").append(item.getId())
					.append("&moduleId=1&source=");
			SharePreUtils.shareComplains(this, sb.toString(), item.getReadSum() + "\u4eba\u6b63\u5728\u56f4\u89c2--\u6765\u81ea\u5410\u69fd\u5708",
					item.getContent());
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(View itemView, int pos) {
		// Turns a row tap into a 1136 message, so reply handling runs through the tab check in
		// handleDefMessage.
		Message message = mHandler.obtainMessage();
		// The local item shadows the post field and holds the tapped comment taken from the row's
		// tag.
		CommentBean.ObjBean.DataListBean item = (CommentBean.ObjBean.DataListBean) itemView.getTag();
		message.obj = item;
		// An empty id becomes 0 and is sent as parent "0"; a non-numeric id would throw
		// NumberFormatException.
		message.arg1 = Integer.parseInt(StringTools.RegxString(item.getId()).equals("") ? "0" : item.getId());
		message.what = 1136;
		mHandler.sendMessage(message);


	}

	/**
	 * Loads the next page of the active list when the view scrolls to its end.
	 */
	public EndlessRecyclerOnScrollListener mOnScrollListener = new EndlessRecyclerOnScrollListener() {
		@Override
		public void onLoadNextPage(View view) {
			super.onLoadNextPage(view);

			RecyclerViewLoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(circle_comment_rv);
			// A Loading footer means a request is already out, so only one load-more runs at a
			// time.
			if (state == RecyclerViewLoadingFooter.State.Loading) {
				return;
			}

			switch (currentState) {
			case ALL_COMMENT:
				// With more pages, the Loading footer is shown before onLoadMore is called;
				// without, TheEnd is shown again.
				if (allNewHasMore) {
					useState = RecyclerViewLoadingFooter.State.Loading;
					RecyclerViewStateUtils.setFooterViewState(CommentDetailAct.this, circle_comment_rv, 10, useState,
							null);
					onLoadMore();
				} else {
					useState = RecyclerViewLoadingFooter.State.TheEnd;
					RecyclerViewStateUtils.setFooterViewState(CommentDetailAct.this, circle_comment_rv, 10, useState,
							null);
				}

				break;
			case HOT_COMMENT:
				if (allHotHasMore) {
					useState = RecyclerViewLoadingFooter.State.Loading;
					RecyclerViewStateUtils.setFooterViewState(CommentDetailAct.this, circle_comment_rv, 10, useState,
							null);
					onLoadMore();
				} else {
					useState = RecyclerViewLoadingFooter.State.TheEnd;
					RecyclerViewStateUtils.setFooterViewState(CommentDetailAct.this, circle_comment_rv, 10, useState,
							null);
				}
				break;
			case ONLY_COMMENT:
				if (allOnlyHasMore) {
					useState = RecyclerViewLoadingFooter.State.Loading;
					RecyclerViewStateUtils.setFooterViewState(CommentDetailAct.this, circle_comment_rv, 10, useState,
							null);
					onLoadMore();
				} else {
					useState = RecyclerViewLoadingFooter.State.TheEnd;
					RecyclerViewStateUtils.setFooterViewState(CommentDetailAct.this, circle_comment_rv, 10, useState,
							null);
				}
				break;
			default:
				break;
			}

		}
	};
}
