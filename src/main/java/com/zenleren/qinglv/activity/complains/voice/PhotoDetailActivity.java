/*
 * Shows the picked photo paths as a swipeable full-screen pager with an "n/total" counter, reading
 * the shared static list of GirdItemAdapter. The pager adapter builds one ImageView per page when
 * the pager asks for it and loads its file through Universal Image Loader. A tap on any picture
 * finishes the activity. A position extra outside the list closes the screen before anything is
 * shown.
 */
package com.zenleren.qinglv.activity.complains.voice;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.adapter.complains.GirdItemAdapter;

import java.util.List;

/**
 * Full-screen view of the pictures picked for a circle post (GirdItemAdapter.mSelectedImage),
 * opened at the "position" extra; swipe between them, tap to close.
 */
public class PhotoDetailActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_detail);
		// The pager's count and the counter text both read this shared list directly, not a copy
		// of it.
		final List<String> photos = GirdItemAdapter.mSelectedImage;
		final TextView index = (TextView) findViewById(R.id.photo_index);
		ViewPager pager = (ViewPager) findViewById(R.id.photo_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return photos.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page object is the ImageView itself, so an identity test is enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView iv = new ImageView(PhotoDetailActivity.this);
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				ImageLoader.getInstance().displayImage("file://" + photos.get(position), iv);
				container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// Pairs with the addView above; a page dropped here is rebuilt and reloaded when
				// swiped back to.
				container.removeView((View) object);
			}
		});
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based, so the third of five photos reads 3/5.
				index.setText((position + 1) + "/" + photos.size());
			}
		});
		int position = getIntent().getIntExtra("position", 0);
		// An empty list also ends here, since no position is in range when the size is 0.
		if (position < 0 || position >= photos.size()) {
			finish();
			return;
		}
		pager.setCurrentItem(position, false);
		// For position 0, setCurrentItem changes nothing and onPageSelected never runs, so the
		// counter is written here directly.
		index.setText((position + 1) + "/" + photos.size());
	}
}
