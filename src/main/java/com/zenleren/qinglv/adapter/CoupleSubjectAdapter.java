/*
 * Backs a list of board rows. Each item shows an icon loaded through Universal Image Loader, a
 * name, today's count and remarks, and the first item of the recommended group and of the full
 * group also shows a section header. Rows only accumulate through setSheList, which appends and
 * refreshes, while clearList empties without refreshing, so a reload is clearList followed by
 * setSheList.
 */
package com.zenleren.qinglv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.model._7zui8sheSubjectInfo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class CoupleSubjectAdapter extends BaseAdapter {

	private Context ctx;
	private LayoutInflater inflater;
	private List<_7zui8sheSubjectInfo> diary_list = new ArrayList<_7zui8sheSubjectInfo>();

	public CoupleSubjectAdapter(Context ctx) {
		this.ctx = ctx;
		inflater = LayoutInflater.from(ctx);
		// Initializes the Universal Image Loader singleton with its default configuration, which
		// displayImage in getView relies on.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(ctx));
	}

	@Override
	public int getCount() {// 返回被适配的数据条数
		return diary_list.size();
	}

	public void setSheList(List<_7zui8sheSubjectInfo> mlist) {
		// Appends rather than replaces, so calling it twice with the same three items yields six
		// rows.
		diary_list.addAll(mlist);
		this.notifyDataSetChanged();
	}

	public List<_7zui8sheSubjectInfo> getCurrentList() {
		return diary_list;
	}

	public void clearList() {
		// No notifyDataSetChanged here, so the list keeps drawing the old rows until the next
		// setSheList or notify.
		diary_list.clear();
	}

	@Override
	public Object getItem(int position) {// 获取数据集合中指定索引的数据item
		return diary_list.get(position);
	}

	@Override
	public long getItemId(int position) {// 获取指定行对应的Id
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {// 将xml文件转换为View组件
		ViewHolder holder;
		// A recycled row reuses the holder stored in its tag, so every visibility below is set on
		// both branches or the state of another row would show through.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.couple_7zui8shesubject_item, null);
			holder = new ViewHolder();
			holder.iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.zone_name = (TextView) convertView.findViewById(R.id.zone_name);
			holder.zone_total = (TextView) convertView.findViewById(R.id.zone_total);
			holder.zone_content = (TextView) convertView.findViewById(R.id.zone_content);
			holder.subject_name = (TextView) convertView.findViewById(R.id.subject_name);
			holder.subject_link = (TextView) convertView.findViewById(R.id.subject_link);
			holder.subject_link_top = (TextView) convertView.findViewById(R.id.subject_link_top);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		_7zui8sheSubjectInfo info = diary_list.get(position);

		ImageLoader.getInstance().displayImage(info.icon, holder.iv_head);
		holder.zone_name.setText(info.name);

		// INVISIBLE rather than GONE keeps the count's space in the layout, and the text is still
		// set below for every row.
		if (holder.zone_name.getText().toString().trim().equals("人气情侣")) {
			holder.zone_total.setVisibility(View.INVISIBLE);
		} else {
			holder.zone_total.setVisibility(View.VISIBLE);
		}
		holder.zone_total.setText("今日：" + info.diaryCount);
		holder.zone_content.setText(info.remarks);

		// Reset first because a recycled row may have shown it; only a first item that is not
		// recommended turns it back on.
		holder.subject_link_top.setVisibility(View.GONE);

		// recommend picks the header text and isFirst decides whether the header shows, e.g.
		// recommend 0 with isFirst 1 shows the top link and the label for all boards.
		if (info.recommend == 1) {
			if (info.isFirst == 1) {
				holder.subject_name.setVisibility(View.VISIBLE);
				holder.subject_link.setVisibility(View.VISIBLE);
				holder.subject_name.setText("推荐板块");
			} else {
				holder.subject_link.setVisibility(View.GONE);
				holder.subject_name.setVisibility(View.GONE);
			}
		} else {
			if (info.isFirst == 1) {
				holder.subject_link_top.setVisibility(View.VISIBLE);
				holder.subject_name.setVisibility(View.VISIBLE);
				holder.subject_link.setVisibility(View.VISIBLE);
				holder.subject_name.setText("全部板块");
			} else {
				holder.subject_link.setVisibility(View.GONE);
				holder.subject_name.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView iv_head;
		TextView zone_name;
		TextView zone_total;
		TextView zone_content;
		TextView subject_name;
		TextView subject_link;
		TextView subject_link_top;
	}
}
