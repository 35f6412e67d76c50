/*
 * Shows one complaint post at the top of the screen and a paged, pull-to-refresh list of its
 * comments below it. initUi reads the post from the "item" intent extra and calls getHeaderView to
 * bind the author, content with topic links, photos, voice clip, hug and hammer counts, and a
 * more-actions dialog for report, share and collect. Comment pages are requested through
 * AllCommentNewRequest with mHandler, and handleDefMessage switches on message codes to build the
 * list from the first page, append later pages, or show the error, empty and end states.
 * currentPage and hasMore are shared by handleDefMessage, the endless scroll listener and
 * onLoadMore. Hug, hammer and collect taps change item and the views at once, then send their
 * request.
 */
package com.zenleren.qinglv.activity.complains.circle.comment2;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.activity.BaseHandler;
import com.zenleren.qinglv.adapter.complains.ComentFirstAdapter;
import com.zenleren.qinglv.adapter.complains.ComplainsPhotoAdapter;
import com.zenleren.qinglv.bean.complains.comment.CommentBean;
import com.zenleren.qinglv.bean.complains.topic.ComplainsLastestBean;
import com.zenleren.qinglv.request_new.complains.comment.AllCommentNewRequest;
import com.zenleren.qinglv.request_new.complains.comment.ColletcFeedRequest;
import com.zenleren.qinglv.request_new.complains.comment.ComplainsEmbraceReqest;
import com.zenleren.qinglv.request_new.complains.comment.ComplainsHammerRequest;
import com.zenleren.qinglv.request_new.complains.comment.ReportRequest;
import com.zenleren.qinglv.util.LogUtils;
import com.zenleren.qinglv.util.SharePreUtils;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.CustomViewPager;
import com.zenleren.qinglv.view.PlayVoiceView;
import com.zenleren.qinglv.view.emojiview.FeedEditText;
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter;
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.GlideUtils;
import com.zenleren.qinglv.view.recyclerview.EndlessScrollListener;
import com.zenleren.qinglv.view.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.zenleren.qinglv.view.recyclerview.RecyclerViewLoadingFooter;
import com.zenleren.qinglv.view.recyclerview.RecyclerViewStateUtils;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.umeng.comm.core.beans.Topic;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the refresh, click and item-click interfaces itself: the swipe layout and the error
 * view use this instance, while the comment adapter gets its own anonymous item listener and
 * onItemClick here has an empty body.
 */
public class CommentDetailActivity extends BaseFragmentActivity implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		BaseRecyclerAdapter.OnItemClickListener {

	@AbIocView(id = R.id.complains_detail_header)
	AutoLinearLayout complains_detail_header;

	@AbIocView(id = R.id.vp_topic_main)
	CustomViewPager vp_topic_main;

	private ArrayList<Fragment> fragments;
	private SwipeRefreshLayout swipeRefreshLayout;
	public RecyclerView circle_comment_rv;
	/**
	 * The post being shown. Every request uses its id and user id, and the hug, hammer and collect
	 * handlers write their new state back into it.
	 */
	ComplainsLastestBean.ObjBean.DataListBean item;
	BaseHandler baseFragmentHandler;
	private View circle_no_comment;
	private HeaderAndFooterRecyclerViewAdapter moreAdapter;
	/**
	 * Loaded comments. Code 1128 points it at the first page's list, and code 1131 appends further
	 * pages to it.
	 */
	private List<CommentBean.ObjBean.DataListBean> dateList = new ArrayList<CommentBean.ObjBean.DataListBean>();
	/**
	 * Checked by the scroll listener; code 1133 sets it false.
	 */
	private boolean hasMore = true;
	/**
	 * Next page number to ask for on scroll. It starts at 2 because page 1 is always requested by
	 * initData, onRefresh or the error-view click, and code 1128 resets it to 2.
	 */
	int currentPage = 2;
	/**
	 * Endpoint name passed to every AllCommentNewRequest call in this class.
	 */
	public String URLLOAD = "selectFeedCommentList.open";
	private ComentFirstAdapter comentFirstAdapter;
	private View loding_root;
	private View error_root;

	/**
	 * Reacts by msg.what: 1128 first page, 1129 load error, 1130 no comments, 1131 a further page,
	 * 1132 a failed further page, 1133 no further pages. For 1128 and 1131, msg.obj is cast
	 * unchecked to a List of comment beans.
	 */
	public void handleDefMessage(Message msg) {
		switch (msg.what) {
		case 1128:


			loding_root.setVisibility(View.GONE);
			circle_no_comment.setVisibility(View.GONE);
			error_root.setVisibility(View.GONE);
			circle_comment_rv.setVisibility(View.VISIBLE);
			// The previous list object is emptied before the field is pointed at the list carried
			// by the message.
			dateList.clear();

			// A fresh first page restarts paging, so the next scroll fetch asks for page 2.
			currentPage = 2;
			hasMore = true;
			dateList = (List<CommentBean.ObjBean.DataListBean>) msg.obj;
			// A new adapter and header/footer wrapper are built on every first-page load, so a
			// refresh rebuilds the list rather than merging into it.
			comentFirstAdapter = new ComentFirstAdapter(this, dateList,
					baseFragmentHandler, item.getId());
			// Row taps are forwarded through baseFragmentHandler as message 1136, with the tapped
			// view's tag as the payload.
			comentFirstAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(View itemView, int pos) {
					Message message = baseFragmentHandler.obtainMessage();
					message.obj = itemView.getTag();
					message.what = 1136;
					baseFragmentHandler.sendMessage(message);
				}
			});
			moreAdapter = new HeaderAndFooterRecyclerViewAdapter(
					comentFirstAdapter, circle_comment_rv);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
					this);
			linearLayoutManager.setSmoothScrollbarEnabled(true);
			linearLayoutManager.setAutoMeasureEnabled(true);
			circle_comment_rv.setLayoutManager(linearLayoutManager);
			circle_comment_rv.setAdapter(moreAdapter);
			circle_comment_rv.setHasFixedSize(true);
			circle_comment_rv.addOnScrollListener(mOnScrollListener);
			// Resetting the footer to Normal lets the scroll listener's Loading/TheEnd guard pass,
			// so the next page can load.
			RecyclerViewStateUtils.setFooterViewState(
					circle_comment_rv, RecyclerViewLoadingFooter.State.Normal);
			// Stops the spinner whether this load came from onRefresh or from initData.
			swipeRefreshLayout.setRefreshing(false);
			break;
		case 1129:
			// Only the error and loading views change here; the list keeps its visibility, which
			// is GONE when the load came from initData or the error-view click.
			error_root.setVisibility(View.VISIBLE);
			loding_root.setVisibility(View.GONE);
			swipeRefreshLayout.setRefreshing(false);
			break;
		case 1130:
			loding_root.setVisibility(View.GONE);
			// The loading view and the list are hidden here.
			circle_comment_rv.setVisibility(View.GONE);
			swipeRefreshLayout.setRefreshing(false);
			circle_no_comment.setVisibility(View.VISIBLE);// 没数据
			break;
		case 1131:
			LogUtils.e("----"+System.currentTimeMillis());
			// p is the size before appending, so the new rows take positions p onward; 10 loaded
			// rows plus a page of 10 notifies positions 10 through 19, one at a time.
			int p = dateList.size();
			dateList.addAll((List<CommentBean.ObjBean.DataListBean>) msg.obj);



			// Back to Normal so scrolling to the end can trigger the next page.
			RecyclerViewStateUtils.setFooterViewState(circle_comment_rv,
					RecyclerViewLoadingFooter.State.Normal);

			int addSize = dateList.size() - p;
			for (int i = 0; i < addSize; i++) {
				moreAdapter.notifyItemInserted(p + i);
			}
			LogUtils.e("----"+System.currentTimeMillis());
			break;
		case 1132:
			// Undoes the increment made in onLoadMore so the same page is asked for again; a
			// failed request for page 3 leaves currentPage at 3 rather than 4.
			currentPage--;
			RecyclerViewStateUtils.setFooterViewState(circle_comment_rv,
					RecyclerViewLoadingFooter.State.NetWorkError);
			break;
		case 1133:// 没有更多数据了加载不了啦，
			// Once cleared, hasMore stays false until a full reload of page 1 sets it back to true.
			hasMore = false;
			RecyclerViewStateUtils.setFooterViewState(circle_comment_rv,
					RecyclerViewLoadingFooter.State.TheEnd);
			break;
		}
	}

	/**
	 * Shows only the loading view and asks for page 1. The page-1 cases in handleDefMessage (1128,
	 * 1129, 1130) are the ones that hide the loading view again. It uses item and the views found
	 * in initUi, so initUi must have run first.
	 */
	public void initData() {
		loding_root.setVisibility(View.VISIBLE);
		circle_no_comment.setVisibility(View.GONE);
		error_root.setVisibility(View.GONE);
		circle_comment_rv.setVisibility(View.GONE);
		circle_comment_rv.setNestedScrollingEnabled(true);
		new AllCommentNewRequest(mHandler).sendRequest("1", item.getId(),
				URLLOAD,item.getUserId());

	}

	public void initListener() {

	}

	/**
	 * The post must be read before getHeaderView, which binds every header view from item; the
	 * list, state views and refresh layout are found afterwards.
	 */
	public void initUi() {
		item = (ComplainsLastestBean.ObjBean.DataListBean) getIntent()
				.getSerializableExtra("item");
		getHeaderView();
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.comment_srl);
		circle_no_comment = findViewById(R.id.circle_no_comment);
		loding_root = findViewById(R.id.loading_root);
		error_root = findViewById(R.id.error_root);
		circle_comment_rv = (RecyclerView) findViewById(R.id.circle_comment_rv);
		// Tapping the error view retries page 1 through onClick.
		error_root.setOnClickListener(this);

		swipeRefreshLayout.setOnRefreshListener(this);
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.complains_detail_fo);
	}

	/**
	 * Requests currentPage, then advances it, so while this request is pending the counter already
	 * points at the following page; code 1132 steps it back on failure.
	 */
	public void onLoadMore() {

		new AllCommentNewRequest(mHandler).sendRequest(currentPage + "",
				item.getId(), URLLOAD, item.getUserId());
		currentPage++;
	}

	/**
	 * Runs when the list scrolls near its end. The footer state doubles as a flag: Loading means a
	 * request is already out and TheEnd means nothing is left, and either one blocks another
	 * request.
	 */
	public EndlessScrollListener mOnScrollListener = new EndlessScrollListener() {
		public void onLoadNextPage(View view) {
			super.onLoadNextPage(view);
			RecyclerViewLoadingFooter.State localState = RecyclerViewStateUtils
					.getFooterViewState(circle_comment_rv);
			if ((localState == RecyclerViewLoadingFooter.State.Loading)
					|| (localState == RecyclerViewLoadingFooter.State.TheEnd))
				return;
			// With more pages the footer shows Loading and the next page is requested; otherwise
			// only the end footer is shown.
			if (hasMore) {
				RecyclerViewStateUtils.setFooterViewState(
						CommentDetailActivity.this, circle_comment_rv,
						10,
						RecyclerViewLoadingFooter.State.Loading, null);
				onLoadMore();
			} else {
				RecyclerViewStateUtils.setFooterViewState(
						CommentDetailActivity.this, circle_comment_rv,
						10,
						RecyclerViewLoadingFooter.State.TheEnd, null);
			}
		}
	};

	/**
	 * Pager adapter that returns Fragments from the fragments list by position and reports the
	 * list size as its page count.
	 */
	private class FeedFrgAdapter extends FragmentPagerAdapter {
		public FeedFrgAdapter(FragmentManager fm) {
			super(fm);
		}

		public Fragment getItem(int position) {
			return (Fragment) fragments.get(position);
		}

		public int getCount() {
			return fragments.size();
		}
	}

	public void onItemClick(View itemView, int pos) {

	}

	/**
	 * Handles only the error view: tapping it repeats the page-1 request with the loading view
	 * shown, the same steps as initData.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.error_root:// 网络不通时的点击
			loding_root.setVisibility(View.VISIBLE);
			circle_no_comment.setVisibility(View.GONE);
			error_root.setVisibility(View.GONE);
			circle_comment_rv.setVisibility(View.GONE);
			new AllCommentNewRequest(mHandler).sendRequest("1", item.getId(),
					URLLOAD, item.getUserId());
			break;
		}

	}

	/**
	 * Reloads page 1 without touching the state views; 1128 rebuilds the list and restarts paging,
	 * and 1128, 1129 and 1130 all stop the spinner.
	 */
	@Override
	public void onRefresh() {
		new AllCommentNewRequest(mHandler).sendRequest("1", item.getId(),
				URLLOAD, item.getUserId());
	}

	/**
	 * Binds the post header from item, looking up each view by id in the activity layout. Click
	 * handlers set here read and write item, so its state is shared with the list requests.
	 */
	public void getHeaderView() {
		CircleImageView complains_circle_item_header_ci = (CircleImageView) findViewById(R.id.complains_circle_item_header_ci);
		RadioButton comment_all_rb = (RadioButton) findViewById(R.id.comment_all);
		RadioButton comment_only_rb = (RadioButton) findViewById(R.id.comment_only);
		RadioGroup circle_show_comment_type_rg = (RadioGroup) findViewById(R.id.circle_show_comment_type);

		TextView complains_circle_item_date_tv = (TextView) findViewById(R.id.complains_circle_item_date_tv);
		TextView complains_circle_item_nickname_tv = (TextView) findViewById(R.id.complains_circle_item_nickname_tv);
		TextView complains_circle_item_location_tv = (TextView) findViewById(R.id.complains_circle_item_location_tv);
		TextView complains_circle_item_read_num_tv = (TextView) findViewById(R.id.complains_circle_item_read_num_tv);
		TextView complains_circle_item_reply_num_tv = (TextView) findViewById(R.id.complains_circle_item_reply_num_tv);

		TextView complains_circle_item_hug_num_tv = (TextView) findViewById(R.id.complains_circle_item_hug_num_tv);
		TextView complains_circle_item_chui_num_tv = (TextView) findViewById(R.id.complains_circle_item_chui_num_tv);

		ImageView complains_circle_item_sex_iv = (ImageView) findViewById(R.id.complains_circle_item_sex_iv);

		ImageView complains_circle_item_more_iv = (ImageView) findViewById(R.id.complains_circle_item__more_iv);
		ImageView complains_circle_item_chui_num_iv = (ImageView) findViewById(R.id.complains_circle_item_chui_num_iv);
		ImageView complains_circle_item_hug_num_iv = (ImageView) findViewById(R.id.complains_circle_item_hug_num_iv);
		ImageView complains_circle_item_hot_iv = (ImageView) findViewById(R.id.complains_circle_item_hot_iv);
		ImageView complains_circle_location_icon = (ImageView) findViewById(R.id.complains_circle_location_icon);

		findViewById(R.id.complains_circle_item__more_iv).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View view) {
						// Id and collect state are captured when the dialog opens; the collect
						// button reads this snapshot, not item, so its label and its action agree.
						final String requestFeedId = StringTools.RegxString(item.getId());
						final String isCancel = StringTools.RegxString(item
								.getIsUserCollect());
						View localView = getLayoutInflater().inflate(
								R.layout.complains_choose_dialog,
								null);
						final Dialog dialog = new Dialog(
								CommentDetailActivity.this,
								R.style.transparentFrameWindowStyle);
						dialog.setContentView(localView,
								new ViewGroup.LayoutParams(
										ViewGroup.LayoutParams.MATCH_PARENT,
										ViewGroup.LayoutParams.WRAP_CONTENT));
						Window window = dialog.getWindow();
						window.setWindowAnimations(R.style.main_menu_animstyle);
						WindowManager.LayoutParams wl = window
								.getAttributes();
						// The dialog window is full width, with y set to the display height.
						wl.x = 0;
						wl.y = getWindowManager().getDefaultDisplay()
								.getHeight();
						wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
						wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						dialog.onWindowAttributesChanged(wl);
						dialog.setCanceledOnTouchOutside(true);
						dialog.show();
						Button cancel_pup = (Button) localView
								.findViewById(R.id.cancel_pup);
						Button complains_report = (Button) localView
								.findViewById(R.id.complains_report);
						complains_report
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										// The report is sent with a plain new Handler(), which
										// ignores messages by default, so the toast and dismiss do
										// not wait for any reply.
										new ReportRequest(
												new Handler())
												.sendRequest(requestFeedId);
										ToastUtil.showShortToast("已举报给后台管理员");
										dialog.dismiss();
									}
								});
						Button complains_share = (Button) localView
								.findViewById(R.id.complains_share);
						Button complains_colltion = (Button) localView
								.findViewById(R.id.complains_colltion);

						// "1" in the collect flag means the post is already collected, so the
						// button is relabelled to cancel the collection.
						if (isCancel.equals("1")) {
							complains_colltion.setText("取消收藏");
						}

						complains_share.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
								// The share link is Constant.SHARE_URL plus the post id, with
								// moduleId fixed at 1 and an empty source value; the share title
								// uses the read count.
								StringBuffer localStringBuffer = new StringBuffer();
								localStringBuffer.append(Constant.SHARE_URL).append("/share_feed.htm?feedId=")
										.append(item.getId())
										.append("&moduleId=1&source=");
								SharePreUtils.shareComplains(
										CommentDetailActivity.this,
										localStringBuffer.toString(),
										item.getReadSum()
												+ "人正在围观--来自吐槽圈",
										item.getContent());
							}
						});
						complains_colltion
								.setOnClickListener(new View.OnClickListener() {
									public void onClick(View v) {
										// Sends "2" to cancel or "1" to collect and writes the
										// same value into item, so the next time the dialog opens
										// its label reflects the change.
										if (isCancel.equals("1")) {
											ToastUtil.showShortToast("取消收藏成功");
											// 取消
											new ColletcFeedRequest(
													new Handler())
													.sendRequest(requestFeedId,
															"2");
											item.setIsUserCollect("2");
										} else {
											// 收藏
											ToastUtil
													.showShortToast("收藏成功");
											item.setIsUserCollect("1");
											new ColletcFeedRequest(
													new Handler())
													.sendRequest(requestFeedId,
															"1");
										}

										dialog.dismiss();
									}
								});
						cancel_pup.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								dialog.dismiss();
							}
						});

					}
				});

		View hugView = findViewById(R.id.complains_item_hug_ll);

		// "1" marks that the current user has already hugged; only that case swaps the icon,
		// otherwise the layout's default image stays.
		if (item.getIsUserEmbrace().equals("1")) {
			complains_circle_item_hug_num_iv
					.setImageResource(R.drawable.btn_c_hug);
		}

		// An empty count shows as 0 here; the same text is set again from the raw count near the
		// end of this method.
		complains_circle_item_hug_num_tv
				.setText(StringTools.RegxString(item.getEmbraceSum()).equals("") ? "0"
						: "" + item.getEmbraceSum());

		// Flips the hug state locally, updating item, icon and count before the request is sent,
		// so the screen does not wait for the server.
		hugView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (item.getIsUserEmbrace().equals("1")) {
					// 已经promise过
					item.setIsUserEmbrace("2");
					complains_circle_item_hug_num_iv
							.setImageResource(R.drawable.btn_g_hug);
					// Un-hugging: an empty count is read as "1", one is taken off and the result
					// is floored at 0; "5" becomes 4, while "" and "0" both become 0.
					// Integer.parseInt throws on a count that is not a whole number.
					String num = StringTools.RegxString(item.getEmbraceSum()).equals("") ? "1"
							: item.getEmbraceSum(); // 取反之前的值
					int tempInt = Integer.parseInt(num) - 1 <= 0 ? 0 : Integer
							.parseInt(num) - 1;
					String total = tempInt + "";
					item.setEmbraceSum(total);
					complains_circle_item_hug_num_tv.setText(total);
					new ComplainsEmbraceReqest(mHandler,
							complains_circle_item_hug_num_iv, 0).sendRequest(
							item.getId(), "2", item.getUserId());
				} else {
					// 没promise过
					item.setIsUserEmbrace("1");
					complains_circle_item_hug_num_iv
							.setImageResource(R.drawable.btn_c_hug);
					String num = StringTools.RegxString(item.getEmbraceSum()).equals("") ? "1"
							: item.getEmbraceSum(); // 取反之前的值
					// Hugging: one is added and the result is floored at 1; "5" becomes 6, "0"
					// becomes 1, and an empty count, read as "1", becomes 2.
					int tempInt = Integer.parseInt(num) + 1 <= 1 ? 1 : Integer
							.parseInt(num) + 1;
					String total = tempInt + "";
					item.setEmbraceSum(total);

					complains_circle_item_hug_num_tv.setText(total);
					ToastUtil.showShortToast("+1");
					new ComplainsEmbraceReqest(mHandler,
							complains_circle_item_hug_num_iv, 0).sendRequest(
							item.getId(), "1", item.getUserId());
					// promise 一个
				}
			}
		});

		View hammerView = findViewById(R.id.complains_item_chui_ll);
		final ImageView hammerImg = complains_circle_item_chui_num_iv;

		complains_circle_item_chui_num_tv
				.setText(StringTools.RegxString(item.getHammerSum()).equals("") ? "1"
						: "" + item.getHammerSum());

		// The hammer flag uses the same "1" meaning as the hug flag.
		if (item.getIsUserHammer().equals("1")) {
			hammerImg.setImageResource(R.drawable.btn_c_chui);
		}
		// Mirrors the hug toggle with the hammer flag, icon, count and request.
		hammerView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (item.getIsUserHammer().equals("1")) {
					hammerImg.setImageResource(R.drawable.btn_c_chui);
					// 已经chui过
					item.setIsUserHammer("2");
					hammerImg.setImageResource(R.drawable.btn_g_chui);
					String num = StringTools.RegxString(item.getHammerSum()).equals("") ? "1"
							: item.getHammerSum(); // 取反之前的值
					// Same floor-at-0 arithmetic as un-hugging: "3" becomes 2, and an empty count
					// becomes 0.
					int tempInt = Integer.parseInt(num) - 1 <= 0 ? 0 : Integer
							.parseInt(num) - 1;
					String total = tempInt + "";
					LogUtils.e("tempInt----" + tempInt);
					item.setHammerSum(total);
					complains_circle_item_chui_num_tv.setText(total);
					new ComplainsHammerRequest(mHandler,
							complains_circle_item_hug_num_iv, 0).sendRequest(
							item.getId(), "2", item.getUserId());
				} else {
					// 没promise过
					item.setIsUserHammer("1");
					hammerImg.setImageResource(R.drawable.btn_c_chui);

					String num = StringTools.RegxString(item.getHammerSum()).equals("") ? "1"
							: item.getHammerSum(); // 取反之前的值
					// Same floor-at-1 arithmetic as hugging: "3" becomes 4, and "0" becomes 1.
					int tempInt = Integer.parseInt(num) + 1 <= 1 ? 1 : Integer
							.parseInt(num) + 1;
					String total = tempInt + "";
					item.setHammerSum(total);
					complains_circle_item_chui_num_tv.setText(total);
					ToastUtil.showShortToast("+1");
					new ComplainsHammerRequest(mHandler,
							complains_circle_item_hug_num_iv, 0).sendRequest(
							item.getId(), "1", item.getUserId());
					// promise 一个
				}
			}
		});

		FeedEditText complains_circle_item_content_tv = (FeedEditText) findViewById(R.id.complains_circle_item_content_tv);
		PlayVoiceView complains_play_pvv = (PlayVoiceView) findViewById(R.id.complains_play_pvv);
		RecyclerView complains_circle_item_photo_nsg = (RecyclerView) findViewById(R.id.complains_circle_item_photo_nsg);
		// The photo grid is kept out of nested scrolling with the enclosing layout.
		complains_circle_item_photo_nsg.setNestedScrollingEnabled(false);

		// 内容加话题
		if (item.getForumTopics() != null) {
			// With topics, each topic name found in the content is cut out of the text, and a
			// Topic built from that entry is inserted at the same index.
			String content = item.getContent();
			complains_circle_item_content_tv.setText(content);
			// 初始化数据
			if (!StringTools.isEmp(content)) {
				// Inside this loop, item names the topic entry, not the post field; the loop
				// header still reads the field's topic list. Each search runs on the text as
				// already edited for earlier topics.
				for (ComplainsLastestBean.ObjBean.DataListBean.ForumTopicsBean item : item.getForumTopics()) {
					int indexofTopic = complains_circle_item_content_tv
							.getText().toString().indexOf(item.getTopicName());
					if (indexofTopic != -1) {
						Editable editable = complains_circle_item_content_tv
								.getText();
						if (editable.length() > 0) {
							// Removes the name plus one more character, clamped to the text
							// length; with text of length 20 and a 3-character name at index 18,
							// the end is min(22, 20) = 20.
							editable.replace(indexofTopic, Math.min(indexofTopic
									+ item.getTopicName().length() + 1, editable.length()), "");
						}
						Topic topic = new Topic();
						topic.id = "" + item.getId();
						topic.name = item.getTopicName();
						topic.createTime = item.getCreateTime();
						ArrayList<Topic> arrayTopic = new ArrayList<Topic>();
						arrayTopic.add(topic);
						complains_circle_item_content_tv.insertTopics(
								arrayTopic, indexofTopic);
					}
				}
			}

		} else {
			complains_circle_item_content_tv.setText(item.getContent());
		}
		// 使话题链接可点击
		complains_circle_item_content_tv
				.setMovementMethod(LinkMovementMethod.getInstance());
		complains_circle_item_content_tv.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				LoveApplication.getInstance().isTopicSelect = false;
			}
		});

		GlideUtils.displayWebImage(this,
				complains_circle_item_header_ci, item.getUserHead());

		// The voice clip is shown only when there is a record URL, and its duration must parse as
		// an int or Integer.parseInt throws.
		if (!StringTools.isEmp(item.getRecordUrl())) {
			complains_play_pvv.initVoice(item.getRecordUrl(),
					Integer.parseInt(item.getRecordTime()));
		} else {
			complains_play_pvv.setVisibility(View.GONE);
		}
		complains_circle_item_date_tv.setText(StringTools.RegxString(item.getCreateTime()));
		if (StringTools.RegxString(item.getAddress()).equals("")) {
			// address为空
			complains_circle_item_location_tv.setText("");
			// INVISIBLE rather than GONE keeps the icon's space in the row.
			complains_circle_location_icon.setVisibility(View.INVISIBLE);
		} else {
			complains_circle_item_location_tv.setText(item.getAddress());
		}

		// Any sex value other than "1", including empty, shows the woman icon.
		if (StringTools.RegxString(item.getSex()).equals("1")) {
			complains_circle_item_sex_iv.setImageResource(R.drawable.icon_man);
		} else {
			complains_circle_item_sex_iv
					.setImageResource(R.drawable.icon_woman);
		}
		complains_circle_item_nickname_tv.setText(StringTools.RegxString(item.getUserName()));

		complains_circle_item_read_num_tv.setText(item.getReadSum() + "次阅读");
		complains_circle_item_reply_num_tv.setText(item.getReplySum() + "次回复");
		// Sets the hug and hammer texts again from the raw counts, replacing the text chosen
		// earlier in this method.
		complains_circle_item_hug_num_tv.setText(item.getEmbraceSum() + "");
		complains_circle_item_chui_num_tv.setText(item.getHammerSum() + "");
		// The photo grid is set up only when the media list is non-empty; it uses three columns
		// and keeps the media list as its tag.
		if (item.getSystemMedias() != null && item.getSystemMedias().size() != 0) {
			complains_circle_item_photo_nsg.setTag(item.getSystemMedias());
			final GridLayoutManager fullyGridLayoutManager = new GridLayoutManager(
					this, 3);
			complains_circle_item_photo_nsg
					.setLayoutManager(fullyGridLayoutManager);
			ComplainsPhotoAdapter complainsPhotoAdapter = new ComplainsPhotoAdapter(
					this, item.getSystemMedias(), item);
			complains_circle_item_photo_nsg.setAdapter(complainsPhotoAdapter);

		}

	}
}
