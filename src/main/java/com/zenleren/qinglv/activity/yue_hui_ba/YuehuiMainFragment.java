/*
 * Shows a paged list of dates fetched from the server, with pull-to-refresh and load-more, and
 * lets the user reply to, open, delete or add one. Every fetch goes through sendReq, which sends
 * curPage; results come back as messages to handleDefMessage, which merges them into dataList,
 * advances curPage and then refreshes the adapter and the empty-state view. Every path that
 * restarts the list (pull-down, the status broadcast, a successful add, messages 177 and 181) sets
 * curPage to 1 before sending, which makes the handler clear dataList instead of appending.
 * mRefreshLvLayout and mAdapter are set in initUi and must exist before any message or refresh
 * call reaches them.
 */
package com.zenleren.qinglv.activity.yue_hui_ba;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.bean.yhb.YuehuiListBean;
import com.zenleren.qinglv.imagecache.ImageLoaderHelper;
import com.zenleren.qinglv.request_new.yue_hui_ba.DelYueHuiRequest;
import com.zenleren.qinglv.request_new.yue_hui_ba.QueryYueHuiListRequest;
import com.zenleren.qinglv.request_new.yue_hui_ba.ReplyYuehuiRequest;
import com.zenleren.qinglv.view.ViewHolderUtil;
import com.zenleren.qinglv.view.dialog.DialogBase;
import com.zenleren.qinglv.view.roundimg.RoundedImageView;
import com.umeng.common.ui.widgets.RefreshLayout;
import com.umeng.common.ui.widgets.RefreshLvLayout;

import java.util.ArrayList;

/**
 * 约会吧主页
 */
public class YuehuiMainFragment extends BaseFragmentActivity {

	/**
	 * Registered in initData and unregistered in onDestroy; the null check there covers a destroy
	 * that happens before initData has run.
	 */
	private MyReceiver mReceiver;
	private RefreshLvLayout mRefreshLvLayout;
	private ListView mListView;
	/**
	 * 1-based page number sent with the next query; reset to 1 to restart the list and increased
	 * after each page-result message.
	 */
	private int curPage = 1;
	private MyAdapter mAdapter;
	/**
	 * Backs the adapter; it is cleared only when a page arrives while curPage is 1, otherwise new
	 * rows are appended.
	 */
	private ArrayList<YuehuiListBean> dataList = new ArrayList<YuehuiListBean>();
	/**
	 * Shown in place of the list whenever dataList is empty.
	 */
	private View layout_error;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAbContentView(R.layout.fragment_yue_hui_ba);

	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleDefMessage(Message msg) {
		// 171 carries a page of results in msg.obj, 172 only stops the spinner and rechecks the
		// empty state, and 177 and 181 both restart from page 1.
		switch (msg.what) {
		case 171:
			ArrayList<YuehuiListBean> tList = (ArrayList<YuehuiListBean>) msg.obj;

			if (tList != null) {
				// Example: after a pull-down curPage is 1, so the old rows are dropped before the
				// new ten are added; when page 2 arrives its rows are appended.
				if (curPage == 1)
					dataList.clear();
				dataList.addAll(tList);
				// Load-more is offered when the page came back full (10 rows, the page size); a
				// shorter page turns it off.
				if (tList.size() >= 10) {
					// 显示加载更多按钮
					mRefreshLvLayout.setLoading(true);
				} else {
					// 隐藏加载更多的按钮
					mRefreshLvLayout.setLoading(false);
				}
			} else {
				// A null list turns load-more off but still falls through to the page increment
				// and view updates below.
				mRefreshLvLayout.setLoading(false);
			}

			// Moves past the page just handled so the next onLoad asks for the following one;
			// after page 1 arrives, curPage becomes 2.
			curPage++;
			mAdapter.notifyDataSetChanged();
			onRefreshEnd();
			// Runs after the adapter update so the error layout reflects the merged list.
			showPageStatus();
			break;
		case 172:
			onRefreshEnd();
			showPageStatus();
			break;
		case 177:
		case 181:
			// Shows the spinner and reloads page 1, so the handler's curPage == 1 branch replaces
			// the list.
			onRefreshStart();
			curPage = 1;
			sendReq();
			break;
		}
	}

	@Override
	public void initData() {
		onEvent("InAppoint");
		onRefreshStart();
		sendReq();

		mReceiver = new MyReceiver();
		// The same action string is checked in MyReceiver.onReceive; both must match for a status
		// change to trigger a reload.
		registerReceiver(mReceiver, new IntentFilter(
				"com.demo.couple.new.yuehui.status.changed"));

	}

	@Override
	public void initListener() {
		mRefreshLvLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Reset before sending so the response replaces the list rather than
						// extending it.
						curPage = 1;
						sendReq();
					}
				});
		mRefreshLvLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
			@Override
			public void onLoad() {
				// Leaves curPage as the last page result set it, so this fetches the next page.
				sendReq();
			}
		});
		findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 100 is matched in onActivityResult to reload the list after a
				// successful add.
				startActivityForResult(new Intent(YuehuiMainFragment.this,
						AddYueHuiActivity.class), 100);
			}
		});
	}

	@Override
	public void initUi() {
		layout_error = findViewById(R.id.layout_error);
		mListView = (ListView) findViewById(R.id.listview);
		mRefreshLvLayout = (RefreshLvLayout) findViewById(R.id.layout_refresh);
		mAdapter = new MyAdapter();
		mListView.setAdapter(mAdapter);

		setBackBtnVisiblity(View.VISIBLE);
		setBackBtnEnable(null);
	}

	private void showPageStatus() {
		if (dataList.size() == 0) {
			layout_error.setVisibility(View.VISIBLE);
			mRefreshLvLayout.setVisibility(View.GONE);
		} else {
			layout_error.setVisibility(View.GONE);
			mRefreshLvLayout.setVisibility(View.VISIBLE);
		}
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(YuehuiMainFragment.this)
						.inflate(R.layout.item_yhb_detail, null);
			}

			final YuehuiListBean mBean = dataList.get(position);

			RoundedImageView iv_head = ViewHolderUtil.get(convertView,
					R.id.iv_head);
			TextView tv_self_name = ViewHolderUtil.get(convertView,
					R.id.tv_self_name);

			TextView tv_theme_title = ViewHolderUtil.get(convertView,
					R.id.tv_theme_title);
			TextView tv_time = ViewHolderUtil.get(convertView, R.id.tv_time);
			TextView tv_address = ViewHolderUtil.get(convertView,
					R.id.tv_address);

			ImageView iv_tongyi_jujue = ViewHolderUtil.get(convertView,
					R.id.iv_tongyi_jujue);

			ImageLoaderHelper
					.displayImage(mBean.head, iv_head, R.drawable.boy_head);
			tv_self_name.setText(mBean.nickName);
			tv_time.setText(mBean.dateDay);
			tv_address.setText(mBean.address);
			tv_theme_title.setText(mBean.title);

			// Status "request" hides the badge, "agree" selects it and "refuse" deselects it; any
			// other status shows the badge with whatever selection the recycled view had.
			if ("request".equals(mBean.status)) {
				iv_tongyi_jujue.setVisibility(View.GONE);
			} else {
				iv_tongyi_jujue.setVisibility(View.VISIBLE);
				if ("agree".equals(mBean.status)) {
					iv_tongyi_jujue.setSelected(true);
				} else if ("refuse".equals(mBean.status)) {
					iv_tongyi_jujue.setSelected(false);
				}
			}

			// Listeners are reattached on every bind so a recycled row acts on its current bean,
			// not on the one it showed before.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only a pending request with type "1" opens the reply dialog; every other row
					// opens the detail screen with the row's id.
					if ("request".equals(mBean.status) && "1".equals(mBean.type)) {
						// 约会是别人发起的
						showYueHuiDlg(mBean);
					} else {
						startActivity(new Intent(YuehuiMainFragment.this,
								YuehuiDetailActivity.class).putExtra(
								"yuehuiId", mBean.id));
					}
				}
			});

			convertView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					// Returning true consumes the long press so the normal click does not also
					// fire.
					showDelDlg(mBean.id);
					return true;
				}
			});

			return convertView;
		}
	}

	public static YuehuiMainFragment getInstance() {
		YuehuiMainFragment frag = new YuehuiMainFragment();
		return frag;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	/**
	 * Reacts only to the status-changed action registered in initData, resetting to page 1 and
	 * reloading.
	 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.demo.couple.new.yuehui.status.changed".equals(action)) {
				onRefreshStart();
				curPage = 1;
				sendReq();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results leave the list as it is.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 100:
				curPage = 1;
				sendReq();
				break;
			default:
				break;
			}
		}
	}

	public void sendReq() {
		QueryYueHuiListRequest req = new QueryYueHuiListRequest(mHandler);
		// The page number is sent as a decimal string; the result arrives later on mHandler, not
		// as a return value here.
		req.sendRequest(curPage + "");
	}

	/**
	 * 下拉刷新开始
	 */
	public void onRefreshStart() {
		// Posting defers setRefreshing until the layout's message queue runs it, unlike
		// onRefreshEnd, which calls it in place.
		mRefreshLvLayout.post(new Runnable() {
			@Override
			public void run() {
				mRefreshLvLayout.setRefreshing(true);
			}
		});
	}

	/**
	 * 结束下拉刷新
	 */
	public void onRefreshEnd() {
		mRefreshLvLayout.setRefreshing(false);
	}

	/**
	 * 删除约会的弹窗
	 */
	private void showDelDlg(final String id) {

		new DialogBase(this)
				.defSetContentTxt("确定删除当前约会？")
				.defSetCancelBtn("取消", null)
				.defSetConfirmBtn("删除", new DialogBase.OnButtonClickListener() {

					@Override
					public void onClick(DialogBase dialog) {
						// The delete result goes to mHandler; this dialog does not reload the list
						// itself.
						DelYueHuiRequest req = new DelYueHuiRequest(mHandler);
						req.sendRequest(id);

						displayInnerLoadView();

					}
				}).show();
	}

	/**
	 * 弹窗 选择是否约会
	 */
	private void showYueHuiDlg(final YuehuiListBean bean) {

		StringBuffer sb = new StringBuffer();
		// The dialog body is "title · day" on the first line and the address on the second.
		sb.append(bean.title).append(" · ").append(bean.dateDay).append("\n")
				.append(bean.address);
		new DialogBase(this)
				.defSetTitleTxt("亲爱的 · 约吗").defSetContentTxt(sb.toString())
				.defSetCancelBtn("容我想想", new DialogBase.OnButtonClickListener() {

					@Override
					public void onClick(DialogBase dialog) {
						// The cancel button sends "0" and the confirm button sends "1", each with
						// the bean id and an empty third argument; results return through
						// mHandler.
						new ReplyYuehuiRequest(mHandler).sendRequest(bean.id,
								"0", "");
					}
				}).defSetConfirmBtn("妥妥的", new DialogBase.OnButtonClickListener() {

					@Override
					public void onClick(DialogBase dialog) {
						new ReplyYuehuiRequest(mHandler).sendRequest(bean.id,
								"1", "");

					}
				}).show();
	}
}
