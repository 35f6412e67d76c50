package com.zenleren.qinglv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.model.Diary_CommentInfo;

import java.util.List;

/**
 * Comments under a diary: author, the author replied to (if any), time and text. A comment has
 * its names either as nickName/refNickName or as uname/to_uname, and its time as ctime or
 * createTime.
 */
public class CommentAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<Diary_CommentInfo> list;

	public CommentAdapter(Context context, List<Diary_CommentInfo> list) {
		this.inflater = LayoutInflater.from(context);
		// The caller's list is kept as is, so addLists and any removals change it too.
		this.list = list;
	}

	/** The adapter's own list: removing from it and notifying changes the rows. */
	public List<Diary_CommentInfo> getCurrentList() {
		return list;
	}

	public void addLists(List<Diary_CommentInfo> more) {
		// more must not be null.
		list.addAll(more);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// There is only one layout, so any recycled row fits.
			convertView = inflater.inflate(R.layout.diary_comment_item, parent, false);
		}
		Diary_CommentInfo info = list.get(position);
		// Each pair falls back to its second field when the first is null or empty.
		String name = !TextUtils.isEmpty(info.nickName) ? info.nickName : info.uname;
		// " 回复 " and the replied-to name show only when such a name is found.
		String toName = !TextUtils.isEmpty(info.refNickName) ? info.refNickName : info.to_uname;
		String time = !TextUtils.isEmpty(info.ctime) ? info.ctime : info.createTime;
		((TextView) convertView.findViewById(R.id.tv_comment_name))
				.setText(TextUtils.isEmpty(toName) ? name : name + " 回复 " + toName);
		((TextView) convertView.findViewById(R.id.tv_comment_time)).setText(time);
		((TextView) convertView.findViewById(R.id.tv_comment_content)).setText(info.content);
		return convertView;
	}
}
