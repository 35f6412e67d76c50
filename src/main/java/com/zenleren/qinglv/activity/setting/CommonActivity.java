/*
 * Provides two maintenance actions on the general settings page. One empties the image loader's
 * disk and memory caches; the other deletes the local "couple.db" database. Each action ends with
 * a toast, and neither asks for confirmation.
 */
package com.zenleren.qinglv.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CommonActivity extends BaseFragmentActivity {
	private final static String TAG = "CommonActivity";
	private RelativeLayout clear_cache;// 清除缓存
	private RelativeLayout clear_message;// 清除消息记录

	@Override
	public void initUi() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void handleDefMessage(Message msg) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.setting_common);
		initView();
	}

	private void initView() {
		super.setTitle("通用");
		clear_cache = (RelativeLayout) findViewById(R.id.layout_clear_cache);
		clear_cache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears both caches of the shared ImageLoader singleton, so images are loaded
				// afresh afterwards.
				ImageLoader.getInstance().clearDiscCache();
				ImageLoader.getInstance().clearMemoryCache();
				ToastUtil.showShortToast("缓存清理成功");
			}
		});
		clear_message = (RelativeLayout) findViewById(R.id.layout_clear_message);
		clear_message.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception from the delete is printed and swallowed, so the toast below still
				// appears.
				try {
					cleanDatabaseByName(CommonActivity.this, "couple.db");
				} catch (Exception e) {
					e.printStackTrace();
				}
				ToastUtil.showShortToast("缓存清理成功");
			}
		});
	}

	/**
	 * 根据数据库名称清除数据
	 * 
	 * @param context
	 * @param dbName
	 */
	public static void cleanDatabaseByName(Context context, String dbName) {
		// Context.deleteDatabase returns false when no such database exists; that result is
		// ignored, so deleting twice is harmless.
		context.deleteDatabase(dbName);
	}
}
