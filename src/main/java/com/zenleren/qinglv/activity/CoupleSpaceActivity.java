/*
 * Shows a paged list of couple-space entries and opens a photo screen for a tapped row. The
 * "memid" extra picks the request: a value above zero fetches that member's space, otherwise
 * spaceList is used. Responses reach handler, are parsed by doSpaceList and handed to the adapter.
 * onUpdateXList, guarded by isRefresh, drives refresh and load-more through currentPage.
 */
package com.zenleren.qinglv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.photo.ZONEScanPhotoActivity;
import com.zenleren.qinglv.adapter.CoupleSpaceAdapter;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.model.Couple_SpaceInfo;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.view.chat.ChatListView;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.util.Util;

import java.util.List;

public class CoupleSpaceActivity extends BaseActivity implements ChatListView.IXListViewListener{

	private static final String TAG="CoupleSpaceActivity";
	
	private ChatListView listView;
	private CoupleSpaceAdapter csAdapter = null;
	private boolean isRefresh = false;
	private int currentPage = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		Log.d(TAG, "onCreate method is Called."); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.couple_space);
		
		initView();		
	}
	
	private void initView(){
		//标题栏
		super.setTitle("情侣空间");
		
		listView = (ChatListView) this.findViewById(R.id.list);
		listView.setPullRefreshEnable(true);// 可以刷新
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				//跳转到相册
				Couple_SpaceInfo csi = (Couple_SpaceInfo) csAdapter.getCurrentList().get(position-1);
				startActivity(new Intent(CoupleSpaceActivity.this,ZONEScanPhotoActivity.class)
						.putExtra("index", 0)
						.putExtra("info", csi));
			}
		});
		
		// Requests the starting page, 1; the rows are handed to csAdapter later in handleMessage.
		initData();
		csAdapter = new CoupleSpaceAdapter(CoupleSpaceActivity.this);
		listView.setAdapter(csAdapter);
	}
	
	private void initData(){
		// A missing extra reads as 0 and selects the own-space request; a memid of 42 fetches that
		// member's page instead.
		if(getIntent().getIntExtra("memid", 0)>0){
			//别人的空间
			CoupleManager.getInstance().qlSpaceList(currentPage,getIntent().getIntExtra("memid", 0),handler);
		}else{
			CoupleManager.getInstance().spaceList(currentPage,handler);
		}
	}
	
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "get space list return handler ===> "+msg.obj);
			
			// Cleared for every message, so after a 500 or 520 response the next reload can still
			// start.
			isRefresh = false;
			switch (msg.what) {
			case 300:
			{
				List<Couple_SpaceInfo> space_list = CoupleManager.getInstance().doSpaceList(msg.obj);
				// A null result leaves the current rows unchanged. Otherwise page 1 replaces the
				// adapter's rows and later pages are appended, as on the diary screen.
				if(space_list!=null){
					if(currentPage==1){
						csAdapter.clearList();
					}
					csAdapter.setDiaryList(space_list);
					csAdapter.notifyDataSetChanged();
				}
			}
				break;
			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;
			}
		}
		
	};
	
	
	private void onLoad() {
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
		if (!isRefresh) {
			isRefresh = true;
			listView.setPullLoadEnable(true);
			if (!load) {// 刷新
				currentPage = 1;// 重置pageindex
			} else {
				// Load-more advances the page before requesting; a call dropped while isRefresh is
				// set leaves it unchanged.
				currentPage++;
			}
			
			initData();
		}
	}

	@Override
	public void onRefresh() {
		// After 500 ms, onLoad stops the indicators and onUpdateXList(false) resets the request to
		// page 1.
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
		// Same delay as onRefresh, but the next page is requested instead.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
				onUpdateXList(true);
			}
		}, 500);
	}
	
}
