/*
 * Reads ctype, name and memid from the intent, shows the posts in a ChatListView through
 * Couple7zui8sheAdapter in zone mode (3) and loads page 1. load either clears the list and
 * restarts at page 1 or moves to the next page. It then posts a Get7zui8sheDataRequest whose reply
 * reaches the handler: what 300 carries JSON parsed into a ModelBean of posts, while 500 and 520
 * show a network error. Tapping a row opens DiaryDetailActivity with that post and the zone name.
 */
package com.zenleren.qinglv.activity._7zui8she;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseActivity;
import com.zenleren.qinglv.activity.DiaryDetailActivity;
import com.zenleren.qinglv.adapter.Couple7zui8sheAdapter;
import com.zenleren.qinglv.bean.ModelBean;
import com.zenleren.qinglv.model._7zui8sheInfo;
import com.zenleren.qinglv.request.Get7zui8sheDataRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.util.Util;
import com.zenleren.qinglv.view.chat.ChatListView;

import java.util.ArrayList;

/**
 * One couple's zone, opened from the zone list: the posts of member "memid" in category "ctype",
 * under the zone's "name", paged with pull-to-refresh and load-more.
 */
public class _7zui8sheSpaceActivity extends BaseActivity implements ChatListView.IXListViewListener {

	private static final int TYPE_ZONE = 3;

	private ChatListView listview;
	private Couple7zui8sheAdapter adapter;
	private String ctype;
	private String name;
	/**
	 * 0 when the intent has no "memid".
	 */
	private int memid;
	private int currentPage = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.couple_7zui8she_space);
		ctype = getIntent().getStringExtra("ctype");
		name = getIntent().getStringExtra("name");
		memid = getIntent().getIntExtra("memid", 0);
		setTitle(name == null ? "" : name);

		listview = (ChatListView) findViewById(R.id.mListView);
		adapter = new Couple7zui8sheAdapter(this, TYPE_ZONE);
		listview.setAdapter(adapter);
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		listview.setXListViewListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Header views shift list positions, so they are subtracted; with one header,
				// position 3 is item 2. Taps on headers or footers fall outside the range and do
				// nothing.
				int index = position - listview.getHeaderViewsCount();
				if (index >= 0 && index < adapter.getCount()) {
					startActivity(new Intent(_7zui8sheSpaceActivity.this, DiaryDetailActivity.class)
							.putExtra("diary_info", (_7zui8sheInfo) adapter.getItem(index)).putExtra("name", name));
				}
			}
		});
		load(false);
	}

	private void load(boolean more) {
		if (more) {
			// The next page number is set before the request that uses it.
			currentPage++;
		} else {
			// A refresh empties the list and redraws at once, so old rows are gone before the
			// reply arrives.
			adapter.clearList();
			adapter.notifyDataSetChanged();
			currentPage = 1;
		}
		Get7zui8sheDataRequest request = new Get7zui8sheDataRequest();
		request.setHandler(handler);
		request.createPost7zui8sheInfo(currentPage, TYPE_ZONE, 0, memid, ctype);
	}

	private void stopLoad() {
		listview.stopRefresh();
		listview.stopLoadMore();
		listview.setRefreshTime(Util.getNowTime());
	}

	@Override
	public void onRefresh() {
		// The pull header and footer are closed right away instead of waiting for the reply.
		stopLoad();
		load(false);
	}

	@Override
	public void onLoadMore() {
		stopLoad();
		load(true);
	}

	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 300:
				// A null msg.obj becomes the text "null", which Gson parses to no bean, so nothing
				// happens.
				ModelBean<ArrayList<_7zui8sheInfo>> mb = GsonUtil.getGson().fromJson(String.valueOf(msg.obj),
						new TypeToken<ModelBean<ArrayList<_7zui8sheInfo>>>() {
						}.getType());
				// Success is the string "1"; otherwise the server's message is shown when there is
				// one.
				if (mb != null && "1".equals(mb.success)) {
					if (mb.obj != null && !mb.obj.isEmpty()) {
						// A missing or empty page leaves the adapter as it was.
						adapter.setSheList(mb.obj);
					}
				} else if (mb != null && mb.message != null) {
					ToastUtil.showShortToast(mb.message);
				}
				break;
			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;
			}
		}
	};
}
