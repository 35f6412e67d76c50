/*
 * Shows a paged diary list in a pull-to-refresh list view. initData asks CoupleManager for the
 * page in currentPage and passes handler, whose messages bring the response back through
 * doDiaryList into diary_list and the adapter. onUpdateXList is the single entry point for
 * reloads: refresh gestures, the return from the publish screen and the refresh broadcast all call
 * it. isRefresh stops a second request from starting until handler receives a message, and
 * currentPage is shared by every one of these paths.
 */
package com.zenleren.qinglv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.adapter.CoupleDiaryAdapter;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.model.Couple_DiaryInfo;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.view.chat.ChatListView;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.util.Util;

import java.util.ArrayList;
import java.util.List;

public class CoupleDiaryActivity extends BaseActivity implements ChatListView.IXListViewListener{

	private static final String TAG="CoupleDiaryActivity";
	
	private ChatListView listView;
	private CoupleDiaryAdapter cdAdapter = null;
	/**
	 * Rows kept across pages; the adapter is handed this same list on each successful response.
	 */
	private List<Couple_DiaryInfo> diary_list = new ArrayList<Couple_DiaryInfo>();
	/**
	 * True while a request is pending; set by onUpdateXList and cleared by any message reaching
	 * handleMessage.
	 */
	private boolean isRefresh = false;
	private int currentPage = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		Log.d(TAG, "onCreate method is Called."); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.couple_diary);		
		
		register();
		
		initView();
		initData();
	}
	
	@Override
	protected void onDestroy(){
		// Pairs with register in onCreate, so the receiver stays registered for the activity's
		// whole life.
		unRegister();
		super.onDestroy();
	}
	
	/**
	 * 注册
	 * 
	 */
	private void register(){
		IntentFilter filter_change = new IntentFilter();
		filter_change.addAction("com.zenleren.qinglv.publish.refresh"); 
		this.registerReceiver(notifyReceiver, filter_change);
    }
	
	/**
	 * 
	 * 取消注册
	 */
	private void unRegister(){
		this.unregisterReceiver(notifyReceiver);
	}
	
	private void initView(){
		//标题栏
		super.setTitle("日记");
		super.setRightMenu(R.drawable.diary_edit_icon,new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//发布日记
				startActivityForResult(new Intent(CoupleDiaryActivity.this,PublishActivity.class), 1314);
			}
		});
		
		listView = (ChatListView) this.findViewById(R.id.list);
		listView.setPullRefreshEnable(true);// 可以刷新
		listView.setXListViewListener(this);
		// Loading more starts off; onUpdateXList turns it on at the first reload.
		listView.setPullLoadEnable(false);// 暂时不能加载更多
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			}
		});
		
		cdAdapter = new CoupleDiaryAdapter(CoupleDiaryActivity.this);
		listView.setAdapter(cdAdapter);
	}
	
	private void initData(){
		CoupleManager.getInstance().diaryList(currentPage,handler);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult method is Called."); 
		super.onActivityResult(requestCode, resultCode, data);
		// Any result from the publish screen reloads from page 1, whatever resultCode is.
		if(requestCode==1314){
			onUpdateXList(false);
		}
	};
	
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "get diary list return handler ===> "+msg.obj);
			
			isRefresh = false;
			// Code 300 fills the list, 500 and 520 show the same toast, and any other code only
			// clears isRefresh.
			switch (msg.what) {
			case 300:
			{
				// Old rows are dropped only for page 1, so page 1 with 10 rows leaves 10 and a
				// following page 2 with 10 more leaves 20.
				if(currentPage==1){//需要刷新
					diary_list.clear();
				}
				diary_list.addAll(CoupleManager.getInstance().doDiaryList(msg.obj));
				
				cdAdapter.setDiaryList(diary_list);
				cdAdapter.notifyDataSetChanged();
			}
				break;
			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;
			}

		}
		
	};
	
	
	private BroadcastReceiver notifyReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			onUpdateXList(false);
		}
	};
	
	private void onLoad() {
		// Called before the reload is sent, so the pull indicators stop without waiting for the
		// response.
		listView.stopRefresh();
		listView.stopLoadMore();
		// 这里设置刷新时间
		listView.setRefreshTime(Util.getDetailTime(System.currentTimeMillis()+""));
	}
	
	/**
	 * 自己用的请求，方便管理
	 * @param load  false 刷新  true:加载更多
	 */
	public void onUpdateXList(boolean load){
		// While a request is pending the call is dropped and currentPage keeps its value.
		if (!isRefresh) {
			isRefresh = true;
			listView.setPullLoadEnable(true);
			if (!load) {// 刷新
				currentPage = 1;// 重置pageindex
			} else {
				currentPage++;
			}
			
			initData();
		}
	}

	@Override
	public void onRefresh() {
		// A posted runnable runs in place of handleMessage, so this delay does not clear
		// isRefresh.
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
	
}
