/*
 * Shows the device's image buckets in a grid, read through AlbumHelper, and opens
 * PhotoSelectedActivity for the tapped bucket, passing on the count of photos already chosen and
 * the bucket name. The screen closes on its cancel button or when a FINISH_ACTION broadcast
 * arrives; the receiver is registered in onCreate and removed in onDestroy. The list is reloaded
 * in every onResume, after initView has built the adapter in onCreate.
 */
package com.zenleren.qinglv.activity.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseActivity;
import com.zenleren.qinglv.helper.album.AlbumHelper;
import com.zenleren.qinglv.helper.album.ImageBucket;
import com.zenleren.qinglv.helper.album.ImageBucketAdapter;
import com.zenleren.qinglv.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PhotoBucketsActivity extends BaseActivity {

	private static final String TAG = "PhotoBucketsActivity";

	/**
	 * Any sender of this action closes the screen through the receiver below.
	 */
	public static final String FINISH_ACTION = "com.school.phone.photo.buckets";

	private ImageBucketAdapter adapter; // 相册集Adapter
	private List<ImageBucket> imageBuckets = new ArrayList<ImageBucket>(); // 相册集列表

	private AlbumHelper albumHelper;
	private GridView gridView;
	
	private int selectedTotal = 0; // 已选择相片个数

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	private void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(FINISH_ACTION);
		registerReceiver(receiver, filter);
	}

	private void unRegister() {
		unregisterReceiver(receiver);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		Log.d(TAG, "onCreate method is Called.");

		super.onCreate(savedInstanceState);

		register();

		setContentView(R.layout.photo_buckets);

		albumHelper = AlbumHelper.getIntance(this);

		initView();

	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume method is Called.");

		super.onResume();

		initData();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestory method is Called.");

		super.onDestroy();

		unRegister();
	}

	private void initData() {

		// getExtras() must be non-null, so the launching intent has to carry at least one extra; a
		// missing selectedTotal key gives 0.
		selectedTotal = this.getIntent().getExtras().getInt("selectedTotal", 0);
		
		// The field is replaced with the new list and handed to the adapter, so the click
		// handler's position indexes the same list the grid shows.
		imageBuckets = albumHelper.getImagesBucketList(false);
		adapter.setList(imageBuckets);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 初始化布局布局View与事件处理
	 */
	private void initView() {

		findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		gridView = (GridView) findViewById(R.id.gridview);

		// 相册列表
		adapter = new ImageBucketAdapter(PhotoBucketsActivity.this, imageBuckets);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(PhotoBucketsActivity.this, PhotoSelectedActivity.class);
				intent.putExtra("selectedTotal", selectedTotal);
				
				intent.putExtra("bucketName", imageBuckets.get(position).bucketName);
				startActivity(intent);
			}
		});
	}
}
