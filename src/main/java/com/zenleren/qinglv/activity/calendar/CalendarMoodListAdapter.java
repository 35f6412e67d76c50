/*
 * Supplies a day's moods to a ListView, one row per MoodInfo showing an icon and the mood text.
 * setList stores the caller's list itself rather than a copy, so changes made through
 * getCurrentList reach the caller's data. Rows are recycled through ViewHolder, so each call only
 * rebinds the text.
 */
package com.zenleren.qinglv.activity.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.model.MoodInfo;

import java.util.ArrayList;
import java.util.List;

public class CalendarMoodListAdapter extends BaseAdapter {
	private Context ctx;
	private LayoutInflater inflater;
	private List<MoodInfo> diary_list = new ArrayList<MoodInfo>();

	public CalendarMoodListAdapter(Context ctx) {
		this.ctx = ctx;
		inflater = LayoutInflater.from(ctx);
	}

	/**
	 * A null list would make getCount throw; callers pass an empty list instead.
	 */
	public void setList(List<MoodInfo> diary_list) {
		this.diary_list = diary_list;
		notifyDataSetChanged();
	}

	public java.util.List<MoodInfo> getCurrentList() {
		return diary_list;
	}

	@Override
	public int getCount() {
		return diary_list.size();
	}

	@Override
	public Object getItem(int position) {
		return diary_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with a null parent drops the layout parameters of the row layout's root.
			convertView = inflater.inflate(R.layout.calendar_list_item, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.diary_detail_good_yes);
			holder.text = (TextView) convertView
					.findViewById(R.id.tv_mood_detail);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MoodInfo info = diary_list.get(position);
		holder.img.setVisibility(View.VISIBLE);
		// A null entry keeps whatever text the recycled row showed before.
		if (info != null) {
			holder.text.setText(info.content);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView img;
		TextView text;
	}

}
