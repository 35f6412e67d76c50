/*
 * Shows the photos of one diary entry in a full-screen pager, with a text strip that previews the
 * entry's content and opens its detail screen when tapped. The Couple_SpaceInfo comes from the
 * intent's serializable extra, and the preview text, the detail intent and the adapter all read
 * it; the adapter uses its imageList for the page count and for each page's address. Pages load
 * their images through Universal Image Loader's shared instance, and tapping an image closes the
 * activity. A page change records the position and clears the indicator group, and each
 * scroll-state change sets the preview text again from the same content.
 */
package com.zenleren.qinglv.activity.photo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseActivity;
import com.zenleren.qinglv.activity.ZONEDiaryDetailActivity;
import com.zenleren.qinglv.model.Couple_SpaceInfo;
import com.zenleren.qinglv.util.Log;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Zone 查看详情 照片
 */
public class ZONEScanPhotoActivity extends BaseActivity {

	private static final String TAG = "ZONEScanPhotoActivity";

	private MyPageAdapter adapter;

	private ViewPager viewPager;

	private LinearLayout group;

	private int currentPosition;

	private Couple_SpaceInfo info;

	private TextView tv_msgInfo;

	private int imgCount = 0;

	private ImageView[] imageViews;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_fullscreen);
		initView();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		currentPosition = this.getIntent().getIntExtra("index", 0);
		// Every later step reads this object: the preview text, the detail intent and the
		// adapter's page count.
		info = (Couple_SpaceInfo) this.getIntent().getSerializableExtra("info");
		tv_msgInfo = (TextView) findViewById(R.id.tv_msgInfo);
		tv_msgInfo.setVisibility(View.VISIBLE);
		// Content longer than 20 characters is cut to its first 20 with no suffix, while shorter
		// content gets a tab, a space and a fixed suffix appended. For example, a 25-character
		// entry shows only its first 20 characters, and a 10-character entry shows all 10 followed
		// by the suffix.
		tv_msgInfo
				.setText(info.diaryContent.length() > 20 ? info.diaryContent.subSequence(0, 20)
						: info.diaryContent + "\t \u67e5\u770b\u8be6\u60c5");
		tv_msgInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				// Passes the same info object on, so the detail screen opens the entry this
				// preview was built from.
				Intent intent = new Intent(ZONEScanPhotoActivity.this,
						ZONEDiaryDetailActivity.class);
				intent.putExtra("info", info);
				startActivity(intent);
			}
		});
		group = (LinearLayout) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.vPager);

		adapter = new MyPageAdapter(ZONEScanPhotoActivity.this);

		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentPosition);
		group.removeAllViews();
		addPadingIamge(currentPosition);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(final int position) {
				currentPosition = position;
				group.removeAllViews();
				addPadingIamge(currentPosition);
			}

			@Override
			public void onPageScrolled(final int arg0, final float arg1, final int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(final int arg0) {
				// Sets the same text as initView. Nothing here changes info, so the shown text
				// stays the same across scrolls.
				tv_msgInfo
						.setText(info.diaryContent.length() > 20 ? info.diaryContent.subSequence(0,
								20) : info.diaryContent + "\t \u67e5\u770b\u8be6\u60c5");
			}
		});
	}

	public void addPadingIamge(final int currentScreen) {
	}

	/**
	 * One page for each address in info.imageList. Each page is a fresh inflation of
	 * browse_items_picture, added at index 0 of the pager.
	 */
	class MyPageAdapter extends PagerAdapter {
		LayoutInflater inflater;

		public MyPageAdapter(final Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return info.imageList.size();
		}

		@Override
		public boolean isViewFromObject(final View arg0, final Object arg1) {
			// A page's key object is its own root view, as returned by instantiateItem.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(final Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public void destroyItem(final View collection, final int position, final Object arg2) {
			((ViewPager) collection).removeView((View) arg2);
		}

		@Override
		public Object instantiateItem(final View view, final int position) {
			final View v = inflater.inflate(R.layout.browse_items_picture, null);
			ImageView imageView = (ImageView) v.findViewById(R.id.info_detail_img);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					finish();
				}
			});
			// displayImage loads the image for this position's address and sets it on the view
			// once it is ready, so no bitmap is handled here.
			ImageLoader.getInstance().displayImage(
					info.imageList.get(position),
					imageView);

			((ViewPager) view).addView(v, 0);
			return v;

		}
	}
}
