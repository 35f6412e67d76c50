/*
 * Abstract pull-to-refresh list whose subclasses set type, ctype and id in initContent. Type 3
 * lists zones through CoupleYMZAdapter fed by getCoupleZone into zoneYMZHandler; every other type
 * uses Couple7zui8sheAdapter fed by get7zui8she into handler. Paging shares currentPage: refresh
 * resets it to 1 and clears the adapter, load-more increments it. Broadcast receivers, registered
 * in onCreate and removed in onDestroy, patch like and comment counts in place or trigger a full
 * reload.
 */
package com.zenleren.qinglv.activity._7zui8she;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.adapter.Couple7zui8sheAdapter;
import com.zenleren.qinglv.adapter.CoupleYMZAdapter;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.model.MemberBindInfo;
import com.zenleren.qinglv.model._7zui8sheInfo;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.view.chat.ChatListView;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.util.Util;

import java.util.List;

@TargetApi(11)
public abstract class BaseFragment extends Fragment implements ChatListView.IXListViewListener {

	private static final String TAG = "BaseFragment";
	protected int type;
	protected String ctype;
	protected int id;
	private Couple7zui8sheAdapter adapter;
	private CoupleYMZAdapter YMZadpter;
	private int currentPage = 1;
	protected ChatListView listview;
	private List<_7zui8sheInfo> sheList;

	public BaseFragment() {

	}

	public BaseFragment(int id) {
		this.id = id;
	}

	/**
	 * Called from onCreateView before the adapter is chosen, so implementations must set type (and
	 * ctype) there; the returned string is not used.
	 */
	public abstract String initContent();

	/**
	 * Both receivers are registered on the host activity here and removed by unRegister in
	 * onDestroy, so the two calls must stay paired.
	 */
	private void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.get.qinglv.updateNUM_jian");
		filter.addAction("com.get.qinglv.updateNUM_add");
		filter.addAction("com.get.qinglv.updateCommentNUM_jian");
		filter.addAction("com.get.qinglv.updateCommentNUM_add");
		getActivity().registerReceiver(receiver, filter);
		
		IntentFilter filter1 = new IntentFilter();
		filter1.addAction("com.zenleren.qinglv.publish.refresh");
		getActivity().registerReceiver(notifyReceiver, filter1);
	}

	private void unRegister() {
		getActivity().unregisterReceiver(receiver);
		getActivity().unregisterReceiver(notifyReceiver);
	}

	/**
	 * Finds the first item whose id equals the "id" extra (default 0), adjusts one counter and
	 * stops. Decrements clamp at zero, e.g. likeCount 0 stays 0. adapter is null for type 3, so
	 * zone lists ignore these broadcasts; the adapter is notified even when no item matched.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("", "BroadcastReceiver.id: " + intent.getIntExtra("id", 0));
			if (adapter != null) {
				for (int i = 0; i < adapter.getCurrentList().size(); i++) {
					Log.e("", "getCurrentList.id: " + ((_7zui8sheInfo) adapter.getCurrentList().get(i)).id);
					if (((_7zui8sheInfo) adapter.getCurrentList().get(i)).id == intent.getIntExtra("id", 0)) {
						if (intent.getAction().equals("com.get.qinglv.updateNUM_jian")) {
							int num = ((_7zui8sheInfo) adapter.getCurrentList().get(i)).likeCount - 1;
							((_7zui8sheInfo) adapter.getCurrentList().get(i)).likeCount = num < 0 ? 0 : num;
						} else if (intent.getAction().equals("com.get.qinglv.updateNUM_add")) {
							int num = ((_7zui8sheInfo) adapter.getCurrentList().get(i)).likeCount + 1;
							((_7zui8sheInfo) adapter.getCurrentList().get(i)).likeCount = num;
						} else if (intent.getAction().equals("com.get.qinglv.updateCommentNUM_jian")) {
							int num = ((_7zui8sheInfo) adapter.getCurrentList().get(i)).commentCount - 1;
							((_7zui8sheInfo) adapter.getCurrentList().get(i)).commentCount = num < 0 ? 0 : num;
						} else if (intent.getAction().equals("com.get.qinglv.updateCommentNUM_add")) {
							int num = ((_7zui8sheInfo) adapter.getCurrentList().get(i)).commentCount + 1;
							((_7zui8sheInfo) adapter.getCurrentList().get(i)).commentCount = num;
						}
						break;
					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Any publish-refresh broadcast reloads from page 1.
	 */
	private BroadcastReceiver notifyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onUpdateXList(false);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		unRegister();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		register();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout._fragment, null);
		listview = (ChatListView) view.findViewById(R.id.mListView);
		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		initContent();
		// Type 3 must be checked after initContent has set it.
		if (type == 3) {
			YMZadpter = new CoupleYMZAdapter(getActivity());
			listview.setAdapter(YMZadpter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// ChatListView positions include header rows, so the header count is
					// subtracted; with one header, position 1 is item 0.
					MemberBindInfo info = (MemberBindInfo) YMZadpter.getItem(arg2 - listview.getHeaderViewsCount());
					getActivity().startActivity(new Intent(getActivity(), _7zui8sheSpaceActivity.class).putExtra("ctype", ctype).putExtra("name", info.zoneName).putExtra("memid", info.memId));
				}
			});
		} else {
			adapter = new Couple7zui8sheAdapter(getActivity(), type);
			listview.setAdapter(adapter);
		}
		// The first page loads as soon as the view exists.
		onUpdateXList(false);
		return view;
	}

	/**
	 * Requests currentPage for the active list type; the result arrives asynchronously on the
	 * matching handler.
	 */
	public void initData() {
		if (type == 3) {
			CoupleManager.getInstance().getCoupleZone(currentPage, ctype, zoneYMZHandler);
		} else {
			CoupleManager.getInstance().get7zui8sheData(currentPage, type, id, ctype, handler);
		}
	}

	/**
	 * Code 300 carries the raw result that do7zui8she parses. An empty or null list is not passed
	 * on, so the rows already shown stay. Codes 500 and 520 show a network-error toast, and the
	 * progress dialog is closed for every code.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Log.d(TAG, "7zui8she return handler ===> " + msg.obj);
			switch (msg.what) {
			case 300: {
				sheList = CoupleManager.getInstance().do7zui8she(msg.obj);
				if (sheList != null && sheList.size() > 0) {
					adapter.setSheList(sheList);
				}
				break;
			}
			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;
			}
			CoupleManager.getInstance().closeProgressDialog();
		};
	};

	Handler upHandler = new Handler();

	/**
	 * Ends both the refresh and load-more indicators and stamps the refresh time, whichever
	 * gesture started.
	 */
	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(Util.getNowTime());
	}

	@Override
	public void onRefresh() {
		// The 500 ms delay lets the pull animation show before the list is cleared and page 1 is
		// requested.
		upHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
				onUpdateXList(false);
			}
		}, 500);
	}

	/**
	 * false clears the active adapter and restarts at page 1; true advances the page, so two
	 * load-mores after a refresh request page 3.
	 */
	public void onUpdateXList(boolean isUpdate) {
		if (!isUpdate) {
			if (type == 3) {
				YMZadpter.clearList();
			} else {
				adapter.clearList();
			}
			this.currentPage = 1;
			this.initData();
		} else {
			currentPage++;
			this.initData();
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

	/**
	 * On code 300 it also requests a page view when both user and partner info exist. The reply
	 * goes to a plain Handler that does not override handleMessage, so nothing here acts on it.
	 * Unlike the other handler, the parsed list is always passed to the adapter, even when empty.
	 */
	private Handler zoneYMZHandler = new Handler() {
		public void handleMessage(Message msg) {
			Log.d(TAG, "7zui8she return handler ===> " + msg.obj);
			switch (msg.what) {
			case 300: {
				if (LoveApplication.getInstance().bindMemInfo != null && LoveApplication.getInstance().userInfo != null) {
					CoupleManager.getInstance().getPageView(new Handler());
				}
				List<MemberBindInfo> sheList = CoupleManager.getInstance().doYMZZone(msg.obj);
				YMZadpter.setSheList(sheList);
				break;
			}
			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;
			}
			CoupleManager.getInstance().closeProgressDialog();
		};
	};

}
