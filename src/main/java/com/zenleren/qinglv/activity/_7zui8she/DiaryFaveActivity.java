/*
 * Shows the user's favourites as a paged list, using the same pull-to-refresh and load-more
 * pattern as the posts list. onCreate sets up the list and requests page 1. Each refresh or
 * load-more waits 500 ms, stops the indicators, then resets to page 1 or moves to the next page.
 * Replies reach handler, which parses code 300 with the same parser as the posts list and closes
 * the progress dialog after any reply.
 */
package com.zenleren.qinglv.activity._7zui8she;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseActivity;
import com.zenleren.qinglv.adapter.Couple7zui8sheAdapter;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.model._7zui8sheInfo;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.view.chat.ChatListView;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.util.Util;

import java.util.List;

/**
 * 
 * 收藏
 * 
 */
public class DiaryFaveActivity extends BaseActivity implements ChatListView.IXListViewListener {
	private static final String TAG = "DiaryFaveActivity";

	protected ChatListView listview;
	protected int id;

	private Couple7zui8sheAdapter adapter;
	private List<_7zui8sheInfo> sheList;

	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");

		super.onCreate(savedInstanceState);
		setContentView(R.layout._top_fragment);

		super.setTitle("收藏");
		// Both right-side icons from the shared layout are hidden, leaving this screen with no
		// posting or user action.
		findViewById(R.id.iv_right).setVisibility(View.GONE);
		findViewById(R.id.iv_right_user).setVisibility(View.GONE);

		listview = (ChatListView) findViewById(R.id.mListView);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);

		// Built with type 1, unlike the posts screen, which passes 3.
		adapter = new Couple7zui8sheAdapter(this, 1);
		listview.setAdapter(adapter);
		onUpdateXList(false);
	}

	public void initData() {
		// Only the page number is sent; there is no type or category filter.
		CoupleManager.getInstance().getFavList(currentPage, handler);
	};

	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(Util.getNowTime());
	}

	@Override
	public void onRefresh() {

		upHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
				onUpdateXList(false);
			}
		}, 500);

	}

	public void onUpdateXList(boolean more) {

		if (!more) {// 重新加载
			// Clears the adapter before the request so a reload does not keep rows from earlier
			// pages.
			adapter.clearList();
			currentPage = 1;
			initData();
		} else {
			currentPage++;
			initData();
		}

	}

	@Override
	public void onLoadMore() {
		upHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
				onUpdateXList(true);
			}
		}, 500);

	}
	Handler upHandler = new Handler() {

	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "7zui8she return handler ===> " + msg.obj);
			switch (msg.what) {// 7zui8she
			case 300:
				sheList = CoupleManager.getInstance().do7zui8she(msg.obj);
				adapter.setSheList(sheList);
				break;
			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;
			}
			CoupleManager.getInstance().closeProgressDialog();
		}
	};

}
