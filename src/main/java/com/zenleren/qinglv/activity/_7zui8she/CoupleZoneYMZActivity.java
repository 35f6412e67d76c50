/*
 * Shows a paged list of posts fetched through CoupleManager, with pull-to-refresh and load-more on
 * a ChatListView. onCreate builds the view, reads the "ctype" extra and asks for page 1. Refresh
 * and load-more each post a task delayed by 500 ms that stops the list's indicators, then either
 * clears the adapter and requests page 1 or requests the next page. Replies arrive on handler:
 * code 300 is parsed and given to the adapter, 500 and 520 show a toast, and the progress dialog
 * is closed for any reply.
 */
package com.zenleren.qinglv.activity._7zui8she;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseActivity;
import com.zenleren.qinglv.activity.DiaryDetailActivity;
import com.zenleren.qinglv.activity.PublishActivity;
import com.zenleren.qinglv.adapter.Couple7zui8sheAdapter;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.model._7zui8sheInfo;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.view.chat.ChatListView;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.util.Util;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * CoupleZone-》》七嘴八舌
 * 
 */
public class CoupleZoneYMZActivity extends BaseActivity implements ChatListView.IXListViewListener {
	private static final String TAG = "CoupleZoneYMZActivity";
	protected ChatListView listview;

	private Couple7zui8sheAdapter adapter;
	private List<_7zui8sheInfo> sheList;

	/** 选中的分类类型 */
	protected String ctype;
	/** 类型 -< 3--七嘴八舌列表 > */
	protected int type;

	/**
	 * Page number sent with each request; reset to 1 on reload and incremented just before each
	 * load-more request.
	 */
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.couple_zoneymz);

		// Set before initView because the adapter is built with this type, and it is also sent
		// with every request.
		type = 3;
		initView();
		// Read after initView but before the first request, so page 1 already carries the
		// category; null if the extra is absent.
		ctype = getIntent().getStringExtra("ctype");
		onUpdateXList(false);
	}

	private void initData() {
		CoupleManager.getInstance().get7zui8sheData(currentPage, type, 0, ctype, handler);
	}

	private void initView() {
		super.setTitle("七嘴八舌");
		super.setRightMenu(R.drawable.diary_edit_icon, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Posting is allowed only when the application holds a bound partner's info.
				if (LoveApplication.getInstance().bindMemInfo == null) {
					ToastUtil.showShortToast("绑定另一伴才能发帖喔！");
				} else {
					startActivity(new Intent(CoupleZoneYMZActivity.this, PublishActivity.class).putExtra("from", "7zui8she"));
				}
			}
		});

		listview = (ChatListView) findViewById(R.id.mListView);
		adapter = new Couple7zui8sheAdapter(this, type);
		listview.setAdapter(adapter);

		listview.setPullRefreshEnable(true);
		listview.setXListViewListener(this);
		listview.setPullLoadEnable(true);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				// Row positions run one ahead of adapter indices (position 1 maps to item 0), so
				// positions outside the adapter, such as 0, are ignored.
				int index = position - 1;
				if (index < 0 || index >= adapter.getCount()) {
					return;
				}
				// The item is passed as a Serializable extra under "diary_info".
				startActivity(new Intent(CoupleZoneYMZActivity.this, DiaryDetailActivity.class).putExtra("diary_info", (Serializable) adapter.getItem(index)));
			}
		});
	}

	private void onLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(Util.getNowTime());
	}

	@Override
	public void onRefresh() {

		// After 500 ms the pull indicator is stopped before the new request, so the data itself
		// arrives later through handler.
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
			// Empties the list so that page 1 is shown on its own once it arrives.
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
	/**
	 * Has no handleMessage of its own and is used only to run the delayed refresh and load-more
	 * tasks on the thread that created the activity.
	 */
	Handler upHandler = new Handler() {

	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "7zui8she return handler ===> " + msg.obj);
			switch (msg.what) {// 7zui8she
			case 300:
				// Each reply's parsed page replaces sheList and is handed to the adapter.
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
