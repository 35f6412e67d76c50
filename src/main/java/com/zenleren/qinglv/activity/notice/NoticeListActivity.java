/*
 * Shows the system notices kept in the local NoticeDao store and keeps them in step with the
 * server. On open, initData fills the list from the store, turns on the refresh spinner and sends
 * GetSysMsgListReq with mHandler. The reply arrives in handleDefMessage as message 141: its
 * notices are saved one by one and the list is reloaded from the store, while a failure only stops
 * the spinner. Tapping a notice marks it read in memory and in the store, then opens its content
 * page. initData and initListener use the views that initUi looks up, so initUi must run before
 * them.
 */
package com.zenleren.qinglv.activity.notice;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseActivity;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.bean.db.NoticeItemBean;
import com.zenleren.qinglv.db.NoticeDao;
import com.zenleren.qinglv.request_new.notice.GetSysMsgListReq;
import com.umeng.common.ui.widgets.RefreshLayout;
import com.umeng.common.ui.widgets.RefreshLvLayout;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 系统通知页
 */
public class NoticeListActivity extends BaseFragmentActivity {

	private ListView mListView;
	private MyAdapter mAdapter;
	/**
	 * Rows the adapter reads; refreshData refills this same list in place, so it must never be
	 * swapped for a new one.
	 */
	private ArrayList<NoticeItemBean> dbList;
	
	private RefreshLvLayout mRefreshLvLayout;

	@Override
	public void handleDefMessage(Message msg) {
		switch (msg.what) {
		// Only message 141 is handled; any other what value falls through and leaves the spinner
		// as it is.
		case 141:
			if (msg.obj != null) {
				ArrayList<NoticeItemBean> tlist = (ArrayList<NoticeItemBean>) msg.obj;
				for (NoticeItemBean nb : tlist) {
					// Each save is tried on its own, so an SQLException is printed and the rest of
					// the batch is still stored.
					try {
						NoticeDao.getInstance(this).save(nb);
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
				refreshData();
			}
			// Runs even when obj is null, so the spinner also stops on an empty reply.
			onRefreshEnd();
			break;
		}
	}
	
	@Override
	public void handFailMsg(Message msg) {
		super.handFailMsg(msg);
		onRefreshEnd();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_list);
	}

	@Override
	public void initData() {
		
		setPageTitle("系统通知"); 
		
		BaseActivity.setFromWhere("系统通知-打开", "首页按钮");
		
		dbList = new ArrayList<NoticeItemBean>();
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);
		refreshData();
		
		onRefreshStart();
		new GetSysMsgListReq(mHandler).sendRequest();
	}

	private void refreshData() {
		dbList.clear();
		dbList.addAll(NoticeDao.getInstance(this).queryAll());
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void initListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// flag 1 marks the notice read and hides its new badge. The in-memory row is
				// changed first, so if the update throws, the row still shows as read until the
				// next reload and the page still opens.
				dbList.get(position).flag = 1;
				try {
					NoticeDao.getInstance(NoticeListActivity.this).update(dbList.get(position));
					mAdapter.notifyDataSetChanged();
				} catch (SQLException e) {
					e.printStackTrace();
				}
				startWebActivity(dbList.get(position).contentUrl, "通知详情");
			}
		});

		mRefreshLvLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				new GetSysMsgListReq(mHandler).sendRequest();
			}
		});
		mRefreshLvLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
			}
		});
	}
	
	public void onRefreshStart() {
		mRefreshLvLayout.setRefreshing(true);
	}
	
	public void onRefreshEnd() {
		mRefreshLvLayout.setRefreshing(false);
		mRefreshLvLayout.setLoading(false);
	}

	@Override
	public void initUi() {
		mListView = (ListView) findViewById(R.id.listview);
		mRefreshLvLayout = (RefreshLvLayout) findViewById(R.id.layout_refresh);
	}

	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return dbList.size();
		}

		@Override
		public Object getItem(int position) {
			return dbList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(NoticeListActivity.this).inflate(R.layout.item_notice_list, null);
				holder = new ViewHolder();
				holder.iv_flag_new = (ImageView) convertView.findViewById(R.id.iv_flag_new);
				holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			NoticeItemBean nb = dbList.get(position);
			
			holder.tv_title.setText(nb.title);
			holder.tv_content.setText(nb.content);
			holder.tv_content.setText(nb.summary);
			holder.tv_time.setText(nb.createTime);
			
			// flag 0 means unread and shows the new badge, and any other value hides it. Both
			// cases must set visibility because recycled rows keep their last state.
			if(nb.flag == 0) {
				holder.iv_flag_new.setVisibility(View.VISIBLE);
			}else {
				holder.iv_flag_new.setVisibility(View.GONE);
			}
			
			return convertView;
		}

		class ViewHolder {
			ImageView iv_flag_new;
			TextView tv_title, tv_content, tv_time;
		}
	}
}
