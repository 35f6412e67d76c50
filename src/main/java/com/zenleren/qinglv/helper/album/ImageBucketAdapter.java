/*
 * Adapts a list of ImageBucket to grid cells, each showing the album's first path as its cover
 * through ImageLoaderHelper, plus its name and picture count. setList only swaps the data, so the
 * caller must then call notifyDataSetChanged for the grid to redraw.
 */
package com.zenleren.qinglv.helper.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.imagecache.ImageLoaderHelper;

import java.util.List;

/**
 * Album grid: each cell shows an album's newest picture, its name and its picture count.
 */
public class ImageBucketAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private List<ImageBucket> list;

	public ImageBucketAdapter(Context context, List<ImageBucket> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public void setList(List<ImageBucket> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getCount, this fails on a null list. The grid only asks for positions below
		// getCount.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused, so every view in the cell is set again below for the new
		// position.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_image_bucket, parent, false);
		}
		ImageBucket bucket = list.get(position);
		ImageView cover = (ImageView) convertView.findViewById(R.id.iv_bucket_cover);
		String path = bucket.imageList.isEmpty() ? "" : "file://" + bucket.imageList.get(0);
		ImageLoaderHelper.displayImage(path, cover, R.drawable.photo_defualt);
		((TextView) convertView.findViewById(R.id.tv_bucket_name)).setText(bucket.bucketName);
		((TextView) convertView.findViewById(R.id.tv_bucket_count)).setText("(" + bucket.imageList.size() + ")");
		return convertView;
	}
}
