/*
 * Shows the couple's diary entries in a list with pull-to-refresh and load-more, fetching pages
 * through CoupleManager.diaryList. onUpdateXList either resets the page to 1 or advances it, and
 * isRefresh blocks a second request while one is pending. handler clears that flag, replaces the
 * list on page 1 or appends to it otherwise, and steps the page back on a network error. A
 * publish-refresh broadcast and a return from PublishActivity both reload from page 1.
 * initData(View) registers the receiver and loads the first page, and onDestroy unregisters it.
 */
package com.zenleren.qinglv.activity.lian_ai_ji;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragment;
import com.zenleren.qinglv.activity.PublishActivity;
import com.zenleren.qinglv.adapter.CoupleDiaryAdapter;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.model.Couple_DiaryInfo;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.view.chat.ChatListView;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 日记
 */
public class CoupleDiaryFragment extends BaseFragment implements ChatListView.IXListViewListener {

	private static final String TAG = "CoupleDiaryActivity";
	private CoupleDiaryAdapter cdAdapter = null;
	private ChatListView listView;
	private List<Couple_DiaryInfo> diary_list = new ArrayList<Couple_DiaryInfo>();
	/**
	 * Set when a request starts and cleared by handler on every reply, whatever the code.
	 */
	private boolean isRefresh = false;
	/**
	 * Page numbers start at 1; page 1 means replace the list rather than append.
	 */
	private int currentPage = 1;

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Log.d(TAG, "get diary list return handler ===> " + msg.obj);
			isRefresh = false;
			switch (msg.what) {
				case 300:
					// A page-1 result replaces the whole list, so a refresh never duplicates
					// entries already shown.
					if (currentPage == 1) {
						diary_list.clear();
					}
					diary_list.addAll(CoupleManager.getInstance().doDiaryList(msg.obj));
					cdAdapter.setDiaryList(diary_list);
					cdAdapter.notifyDataSetChanged();
					break;
				case 500:
					// Undoes the increment from load-more, so the same page is requested again
					// next time: if page 3 fails, the counter returns to 2 and the next load-more
					// asks for 3. It never drops below 1.
					if (currentPage > 1) {
						currentPage--;
					}
					ToastUtil.showShortToast("网络异常");
					break;
				case 520:
					if (currentPage > 1) {
						currentPage--;
					}
					ToastUtil.showShortToast("网络异常");
					break;

				default:
					break;
			}
		};
	};

	/**
	 * Any "com.zenleren.qinglv.publish.refresh" broadcast reloads the list from page 1.
	 */
	private BroadcastReceiver notifyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			onUpdateXList(false);
		}
	};

	public static CoupleDiaryFragment getInstance() {
		CoupleDiaryFragment frag = new CoupleDiaryFragment();
		return frag;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with register(), which initData(View) calls.
		unRegister();
	};

	private void register() {
		IntentFilter filter_change = new IntentFilter();
		filter_change.addAction("com.zenleren.qinglv.publish.refresh");
		mContext.registerReceiver(notifyReceiver, filter_change);
	}

	private void unRegister() {
		mContext.unregisterReceiver(notifyReceiver);
	}

	private void initData() {
		CoupleManager.getInstance().diaryList(currentPage, handler);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult method is Called.");
		super.onActivityResult(requestCode, resultCode, data);
		// 1314 is the request code used when PublishActivity is opened from the title-bar menu.
		if (requestCode == 1314) {
			onUpdateXList(false);
		}
	}

	/**
	 * Stops both list indicators and stamps the current time as the last refresh.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(Util.getDetailTime(System.currentTimeMillis() + ""));
	}

	public void onUpdateXList(boolean load) {
		if (!isRefresh) {
			isRefresh = true;
			// Load-more stays disabled until the first request made through here.
			listView.setPullLoadEnable(true);
			if (!load) {
				currentPage = 1;
			}
			else {
				currentPage++;
			}
			initData();
		}
	}

	@Override
	public void onRefresh() {
		// Posted on the same handler after 500 ms, so it runs on that handler's thread.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
				onUpdateXList(false);
			}
		}, 500);
	}

	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
				onUpdateXList(true);
			}
		}, 500);
	}

	@Override
	public void handleDefMessage(android.os.Message msg) {
	}

	@Override
	public int initLayoutId() {
		return R.layout.couple_diary;
	}

	@Override
	public void initUi(View view) {
		setPageTitle("日记");
		setRightMenu(R.drawable.diary_edit_icon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, PublishActivity.class);
				startActivityForResult(intent, 1314);
			}
		});
		listView = (ChatListView) view.findViewById(R.id.list);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		// Load-more starts off and is turned on by the first onUpdateXList call.
		listView.setPullLoadEnable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

			}
		});
		cdAdapter = new CoupleDiaryAdapter(mContext);
		listView.setAdapter(cdAdapter);

	}

	@Override
	public void initListener(View view) {
	}

	@Override
	public void initData(View view) {
		// The receiver is registered before the first page is requested.
		register();
		initData();
	}
}
