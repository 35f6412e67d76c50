/*
 * Shows one couple-space diary entry passed in as the Serializable "info" extra: its text as the
 * title, its images in a grid and its like count.
 */
package com.zenleren.qinglv.activity;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.adapter.ImageAdapter;
import com.zenleren.qinglv.model.Couple_SpaceInfo;
import com.zenleren.qinglv.util.Log;

public class ZONEDiaryDetailActivity extends BaseActivity {
	private static final String TAG = "ZONEDiaryDetailActivity";
	private TextView title, tv_zan;
	private GridView gridView;
	private Couple_SpaceInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zone_diary_detail);
		// initView dereferences info, so this extra must be present before initView runs.
		info = (Couple_SpaceInfo) getIntent().getSerializableExtra("info");
		initView();
	}

	private void initView() {
		super.setTitle("");
		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setAdapter(new ImageAdapter(this, info.imageList));
		title = (TextView) findViewById(R.id.tv_diary_title);
		tv_zan = (TextView) findViewById(R.id.tv_zan);
		title.setText(info.diaryContent);
		// The count is wrapped in the like label, e.g. size 3 gives "赞(3)".
		tv_zan.setText("赞(" + info.size + ")");
	}

}
