/*
 * Shows a three-page image guide in a ViewPager with a zoom-out page transformer. A touch listener
 * watches each swipe and, on the last page, opens the main tab screen once the leftward drag
 * reaches a quarter of the screen width. On every version except KitKat, an ink page indicator is
 * added to the base layout. The adapter serves the prebuilt image views from a shared list, adding
 * and removing them as pages come and go.
 */
package com.zenleren.qinglv.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.util.ZoomOutPageTransformer;
import com.zenleren.qinglv.view.InkPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 帮助引导页面
 */
@SuppressLint("ClickableViewAccessibility")
public class HelpActivity extends BaseActivity {
	private boolean isClick;
	private ViewPager viewPager;
	/**
	 * Built once in onCreate; the adapter reads it by position for every page.
	 */
	private List<View> views;
	private View startLay;
	private Button start;
	private AwesomePagerAdapter awesomeAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		views = new ArrayList<View>();
		views.add(addHelpImage(0));
		views.add(addHelpImage(1));
		views.add(addHelpImage(2));
		awesomeAdapter = new AwesomePagerAdapter();
		viewPager = (ViewPager) findViewById(R.id.vphelp);
		viewPager.setAdapter(awesomeAdapter);
		viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
		viewPager.setOnTouchListener(new View.OnTouchListener() {
			// Kept across events so the ACTION_UP case can compare against the ACTION_DOWN point.
			float startX, endX;
			float startY, endY;

			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = event.getX();
					startY = event.getY();
					break;
				case MotionEvent.ACTION_UP:
					endX = event.getX();
					endY = event.getY();
					WindowManager wm = (WindowManager) getApplicationContext()
							.getSystemService(Context.WINDOW_SERVICE);

					Point size = new Point();
					wm.getDefaultDisplay().getSize(size);
					int width = size.x;
					// 最后一页向左滑动超过屏幕宽度四分之一时进入主页
					if (viewPager.getCurrentItem() == 2
							&& (startX - endX) >= width / 4) {
						goToMainActivity();
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_in_left);
					}
					break;
				default:
					break;
				}
				// Returning false leaves the event to the ViewPager, so normal paging still works.
				return false;
			}
		});
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
			InkPageIndicator help_ipi = new InkPageIndicator(this);

			RelativeLayout.LayoutParams RelativeParam = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);
			RelativeParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			RelativeParam.bottomMargin = 16;
			help_ipi.setLayoutParams(RelativeParam);
			help_ipi.setBackgroundColor(Color.RED);
			help_ipi.setViewPager(viewPager);
			// The indicator is added only if the third child of the base layout is a
			// RelativeLayout; otherwise it is built but never shown.
			if (ab_base.getChildAt(2) instanceof RelativeLayout) {
				((RelativeLayout) ab_base.getChildAt(2)).addView(help_ipi);
			}
		}
	}

	/**
	 * Pages are the fixed views in views, so the count is always the list size, here three.
	 */
	private class AwesomePagerAdapter extends PagerAdapter {

		public int getCount() {
			return views.size();
		}

		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(views.get(arg1), 0);
			return views.get(arg1);
		}

		public Parcelable saveState() {
			return null;
		}

		public void finishUpdate(View arg0) {
		}

		public void startUpdate(View arg0) {
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// isViewFromObject works because instantiateItem returns the view itself as the key.
			return arg0 == arg1;
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}
	}

	private void goToMainActivity() {
		if (!"360".equals("inner")) {
			startActivity(new Intent(HelpActivity.this, com.zenleren.qinglv.rx_activity.main.MainTabActivity.class));
		} else {
			startActivity(new Intent(HelpActivity.this, com.zenleren.qinglv.activity.main.MainTabActivity.class));
		}
		// The guide is finished after starting the main screen, so Back does not return to it.
		finish();
	}

	private ImageView addHelpImage(int i) {
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		// Any index other than 0 to 2 gives an ImageView with no image.
		if (i == 0)
			image.setImageResource(R.drawable.default_1);
		else if (i == 1)
			image.setImageResource(R.drawable.default_2);
		else if (i == 2)
			image.setImageResource(R.drawable.default_3);
		return image;
	}

}
