/*
 * A ViewPager adapter that builds one ImageView for each media item when the pager asks for it.
 * The image is loaded from getOssPerfix through GlideUtils. Each view is added to the container
 * and returned as its own page key, and it is removed when the pager discards the page.
 */
package com.zenleren.qinglv.rx_activity.main.circle.hot;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.GlideUtils;

import java.util.List;

/**
 * Full-screen pages of a hot-list post's photos (HomePhotoActivity); a tap on a photo closes the viewer.
 */
public class HomePhotoDetailAdapter extends PagerAdapter {

	private final Context context;
	private final List<HomeHotListBean.ObjBean.DataListBean.SystemMediasBean> medias;
	private final Activity activity;

	public HomePhotoDetailAdapter(Context context, List<HomeHotListBean.ObjBean.DataListBean.SystemMediasBean> medias, Activity activity) {
		this.context = context;
		this.medias = medias;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null list gives an empty pager instead of a NullPointerException.
		return medias == null ? 0 : medias.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the key, so identity is the whole test.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Position indexes straight into medias, so the list must not shrink while the pager shows
		// it.
		GlideUtils.displayImage(context, imageView, medias.get(position).getOssPerfix());
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
				// Called after finish so that this pair of animations replaces the default exit
				// transition.
				activity.overridePendingTransition(R.anim.houtui_zoomin, R.anim.houtui_zoomout);
			}
		});
		// The view fills the page, and FIT_CENTER letterboxes the photo inside it.
		container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
