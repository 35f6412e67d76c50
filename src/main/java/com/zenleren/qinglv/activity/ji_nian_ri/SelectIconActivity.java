/*
 * Lets the user pick an icon type for a memorial day and returns the chosen type code to the
 * caller. initUi reads the current code from the incoming intent and finds its index among the
 * ActiveType constants. The grid adapter then draws one cell per offered type and highlights that
 * index. Tapping a cell writes the cell's code into the same intent, sets RESULT_OK and finishes.
 */
package com.zenleren.qinglv.activity.ji_nian_ri;

import android.app.Activity;
import android.content.Intent;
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
import com.zenleren.qinglv.activity.ji_nian_ri.constant.ActiveType;

/**
 * 图标选择
 */
public class SelectIconActivity extends BaseFragmentActivity {

	private ActiveType [] types;
	private Intent intent;
	private MyAdapter mAdapter;
	/**
	 * Index into types of the type to highlight. It stays -1 when the incoming code matches no
	 * constant, and then no cell is highlighted.
	 */
	private int selectTypeIndex = -1;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.acticity_select_icon_gridview);
	}

	@Override
	public void handleDefMessage(Message msg) {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initListener() {
		
	}

	@Override
	public void initUi() {
		types = ActiveType.values();
		
		intent = getIntent();
		String memorialDayTypeId = intent.getStringExtra("memorialDayTypeId");
		
		// Compares each constant with the result of getByType. The first match gives the index, so
		// the preselected cell follows the enum's declaration order.
		for( int i = 0; i < types.length; i++ ){
			if( types[i].equals(ActiveType.getByType(memorialDayTypeId))){
				selectTypeIndex = i;
				break;
			}
		}
		setPageTitle("选择图标");
		mAdapter = new MyAdapter();
		GridView mGrid = (GridView) findViewById(R.id.gridView1);
		mGrid.setAdapter(mAdapter);
	}
	
	private class MyAdapter extends BaseAdapter {

		// the last type is not offered for selection
		@Override
		public int getCount() {
			// With the eleven ActiveType constants this gives 10 cells, positions 0 to 9, so QI_TA
			// is never shown.
			return types.length - 1;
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
		public View getView(int position, View convertView, ViewGroup parent) {

			// Standard view-holder pattern: a new cell is inflated once and its child views are
			// cached in the tag, and a recycled convertView reuses them.
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectIconActivity.this).inflate(R.layout.item_grid_jinianri_type, null);
				holder = new ViewHolder();
				holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
				holder.layout_1 = (RelativeLayout) convertView.findViewById(R.id.layout_1);
				holder.tv_1 = (TextView) convertView.findViewById(R.id.tv_1);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Grid positions map one-to-one onto enum ordinals, because the adapter reads types in
			// declaration order.
			final ActiveType yueType = types[position];

			holder.tv_1.setText(yueType.name);
			holder.iv_1.setImageResource(yueType.resIdRed);
			
			if( selectTypeIndex == position ){
				holder.layout_1.setBackgroundResource(R.drawable.calendar_icon_sc_bg);
			}else{
				// The background is cleared explicitly because a recycled cell may still carry the
				// highlight from another position.
				holder.layout_1.setBackground(null);
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// Reuses the intent that started this screen, so the caller gets back its own
					// extras with only memorialDayTypeId replaced.
					intent.putExtra( "memorialDayTypeId", yueType.type);
					setResult(Activity.RESULT_OK, intent);
					finish();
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
