/*
 * Lists the pictures of one album in a grid and lets the user tick them up to a limit. setUp reads
 * the album name and how many pictures are already chosen, then show loads the paths from
 * MediaStore into photos and wires the grid and the done button. A grid tap toggles a path in
 * selected, and the adapter draws each check mark from that list, so every change is followed by
 * notifyDataSetChanged. onDone broadcasts a copy of the selection, tells the album list to close,
 * and then closes this screen.
 */
package com.zenleren.qinglv.activity.photo;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseActivity;
import com.zenleren.qinglv.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of one album ("bucketName"), opened from PhotoBucketsActivity for PublishActivity:
 * up to 9 minus "selectedTotal" are picked; done hands them to PublishActivity ("selected" of the
 * "com.zenleren.qinglv.notify.photo" broadcast) and closes the album list too.
 */
public class PhotoSelectedActivity extends BaseActivity {

	/**
	 * Picture paths from the DATA column in query order; a grid position indexes straight into
	 * this list.
	 */
	protected final List<String> photos = new ArrayList<String>();
	/**
	 * Picked paths in the order they were tapped; contains and remove match them by string
	 * equality.
	 */
	protected final List<String> selected = new ArrayList<String>();
	/**
	 * How many more pictures may be picked this time.
	 */
	protected int max;
	private BaseAdapter adapter;
	private TextView tvDone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_select);
		setUp();
	}

	protected void setUp() {
		String bucket = getIntent().getStringExtra("bucketName");
		// With 3 pictures already chosen, max is 9 - 3 = 6; with no extra the default 0 gives 9.
		max = 9 - getIntent().getIntExtra("selectedTotal", 0);
		// The album name goes in as a bound argument for "=?", not as part of the selection text.
		show(bucket, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + "=?", new String[] { bucket });
	}

	/** Lists the device's pictures that match the selection, newest first. */
	protected void show(String title, String selection, String[] args) {
		setTitle(title);
		// Only the DATA column is requested, so getString(0) below reads the file path.
		Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, selection, args,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		// A null cursor leaves photos empty, and the grid shows nothing.
		if (c != null) {
			while (c.moveToNext()) {
				photos.add(c.getString(0));
			}
			c.close();
		}
		// tvDone must be found here, before the updateDone call at the end of show, which writes
		// to it.
		tvDone = (TextView) findViewById(R.id.tv_right);
		tvDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDone();
			}
		});
		GridView grid = (GridView) findViewById(R.id.gridview);
		adapter = new PhotoAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = photos.get(position);
				if (selected.contains(path)) {
					selected.remove(path);
				} else if (selected.size() >= max) {
					ToastUtil.showShortToast("最多只能选择" + max + "张图片");
					return;
				} else {
					selected.add(path);
				}
				// Redraws the grid so the check icons follow selected; updateDone then shows the
				// new count, for example 完成(2/6).
				adapter.notifyDataSetChanged();
				updateDone();
			}
		});
		updateDone();
	}

	private void updateDone() {
		tvDone.setText("完成(" + selected.size() + "/" + max + ")");
	}

	protected void onDone() {
		// Hands over a new ArrayList of the current paths.
		sendBroadcast(new Intent("com.zenleren.qinglv.notify.photo")
				.putStringArrayListExtra("selected", new ArrayList<String>(selected)));
		// Closes PhotoBucketsActivity as well, so the user returns to the screen that opened the
		// album list.
		sendBroadcast(new Intent(PhotoBucketsActivity.FINISH_ACTION));
		finish();
	}

	private class PhotoAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public Object getItem(int position) {
			return photos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(PhotoSelectedActivity.this).inflate(R.layout.item_photo_select, parent, false);
			}
			String path = photos.get(position);
			ImageLoader.getInstance().displayImage("file://" + path, (ImageView) convertView.findViewById(R.id.iv_photo));
			((ImageView) convertView.findViewById(R.id.iv_check)).setImageResource(
					selected.contains(path) ? R.drawable.checked_icon_p : R.drawable.checked_icon);
			return convertView;
		}
	}
}
