/*
 * Feeds a grid with one ImageView per url. Each view is built in code, reused through convertView,
 * and loaded by ImageLoaderHelper with photo_defualt as its default.
 */
package com.zenleren.qinglv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.imagecache.ImageLoaderHelper;

import java.util.List;

/**
 * Grid of a diary's pictures (urls), each cell a square-ish cropped picture.
 */
public class ImageAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> images;
	/**
	 * A cell height of 100 dp in pixels, computed once: at density 2.0 it is 200 px. The width
	 * fills the column.
	 */
	private final int cellHeight;

	public ImageAdapter(Context context, List<String> images) {
		this.context = context;
		this.images = images;
		this.cellHeight = (int) (100 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public int getCount() {
		// A null list shows an empty grid.
		return images == null ? 0 : images.size();
	}

	@Override
	public Object getItem(int position) {
		return images.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView can only be a view this method made, so the cast holds; scale type and size
		// are set once, when it is created.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, cellHeight));
		}
		ImageLoaderHelper.displayImage(images.get(position), imageView, R.drawable.photo_defualt);
		return imageView;
	}
}
