/*
 * Shows the YueType values as a grid of icon-and-name cells so that the user can pick one.
 * initData loads the enum values and attaches the adapter. The adapter binds each cell from the
 * type at its position and marks the cell whose position equals selectTypeIndex. Tapping a cell
 * stores its position and redraws the grid.
 */
package com.zenleren.qinglv.activity.yue_hui_ba;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.activity.yue_hui_ba.constant.YueType;

public class PublishYueHuiActivity extends BaseFragmentActivity {

	private YueType[] types;

	/**
	 * -1 means no type is picked yet, so no cell starts out selected. Otherwise this holds the
	 * grid position of the tapped type.
	 */
	private int selectTypeIndex = -1;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_pub_yue_hui_ba);
	}

	@Override
	public void initData() {
		setPageTitle("发起约会");
		types = YueType.values();
		GridView mGrid = (GridView) findViewById(R.id.gridView1);
		mGrid.setAdapter(new MyAdapter());
	}

	@Override
	public void initListener() {

	}

	@Override
	public void initUi() {

	}

	@Override
	public void handleDefMessage(final Message msg) {

	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return types.length;
		}

		@Override
		public Object getItem(final int position) {
			// Returns the position itself rather than the YueType, and getItemId does the same.
			return position;
		}

		@Override
		public long getItemId(final int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, final ViewGroup parent) {
			ViewHolder holder;
			// A recycled cell reuses its cached holder, so the binding below has to set every
			// field, including the selected state, on each call.
			if (convertView == null) {
				convertView = LayoutInflater.from(PublishYueHuiActivity.this).inflate(
						R.layout.item_grid_yuehui_type, null);
				holder = new ViewHolder();
				holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
				holder.layout_1 = (RelativeLayout) convertView.findViewById(R.id.layout_1);
				holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final YueType yueType = types[position];
			holder.tv_1.setText(yueType.name);
			holder.iv_1.setImageResource(yueType.resId);
			// Both branches set the state because a recycled cell can still carry the selected
			// flag from the position it showed before.
			if (selectTypeIndex == position) {
				holder.layout_1.setSelected(true);
			} else {
				holder.layout_1.setSelected(false);
			}

			holder.layout_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					// For example, with index 2 selected, tapping position 0 sets the index to 0,
					// and notifyDataSetChanged rebinds the visible cells, clearing cell 2 and
					// marking cell 0. At most one cell is selected at a time.
					selectTypeIndex = position;
					notifyDataSetChanged();
				}

			});
			return convertView;
		}

		class ViewHolder {
			ImageView iv_1;

			RelativeLayout layout_1;

			TextView tv_1;
		}
	}
}
