/*
 * Shows a full-screen, swipeable gallery of images whose addresses arrive in the launching intent
 * as a string list, and opens it at the intent's index. initView reads the extras, attaches the
 * pager adapter and jumps to the start page. The adapter then builds one page for each list entry
 * and asks ImageManager for each bitmap. A page change records the new position and clears the
 * indicator group before calling addPadingIamge, and tapping any image closes the activity.
 */
package com.zenleren.qinglv.activity.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseActivity;
import com.zenleren.qinglv.manager.ImageManager;
import com.zenleren.qinglv.util.Log;

import java.util.List;

/**
 * 查看TimeLine 详情 照片
 * 
 */
public class ScanPhotoActivity extends BaseActivity {

	private static final String TAG = "ScanPhotoActivity";

	private MyPageAdapter adapter;

	private ViewPager viewPager;

	private LinearLayout group;

	private int currentPosition;

	private List<String> image;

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
	 * 
	 */
	private void initView() {
		// Defaults to the first page when the intent has no index extra, and the value goes
		// straight to setCurrentItem below.
		currentPosition = this.getIntent().getIntExtra("index", 0);
		image = this.getIntent().getStringArrayListExtra("image_list");
		group = (LinearLayout) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.vPager);

		adapter = new MyPageAdapter(ScanPhotoActivity.this);

		// The adapter is set before setCurrentItem so that the pager already has pages to move to.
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
			}
		});
	}

	public void addPadingIamge(final int currentScreen) {
	}

	/**
	 * Serves one page for each entry of the outer activity's image list, reading that field on
	 * every call, so the list has to be loaded before the adapter is attached.
	 */
	class MyPageAdapter extends PagerAdapter {
		LayoutInflater inflater;

		public MyPageAdapter(final Context context) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return image.size();
		}

		@Override
		public boolean isViewFromObject(final View arg0, final Object arg1) {
			// A page's key object is the root view that instantiateItem returns, so identity
			// comparison is enough.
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
			final ImageView imageView = (ImageView) v.findViewById(R.id.info_detail_img);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					finish();
				}
			});
			// The bitmap may arrive at once or later. A non-null return is shown straight away
			// below, and the callback sets the bitmap when loading finishes. A null bitmap on
			// either path leaves the image view as it was inflated.
			Bitmap bitmap = ImageManager.getInstance().getBitmap(image.get(position),
					new ImageManager.ImageCallback() {
						@Override
						public void imageLoaded(final Bitmap bitmap, final String imageUrl) {
							if (null != bitmap) {
								imageView.setImageBitmap(bitmap);
							}
						}
					});
			if (null != bitmap) {
				imageView.setImageBitmap(bitmap);
			}
			((ViewPager) view).addView(v, 0);
			// Returning the inflated view makes it both the page and its key, which matches
			// isViewFromObject and destroyItem.
			return v;

		}
	}
}
