/*
 * Builds an emoji picker: a ViewPager that fills the layout above a centered row of page dots
 * pinned to the bottom. init first splits People.DATA into pages of up to 20 faces, each followed
 * by a code point 0 entry. It hands that page list to QqFacePagerAdapter and then draws the dots.
 * Each onPageSelected call redraws the dots with the new page highlighted, and a click listener
 * set later goes straight to the adapter.
 */
package com.belrozo.qqface.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belrozo.qqface.QqFacePagerAdapter;
import com.belrozo.qqface.R;
import com.belrozo.qqface.model.People;
import com.belrozo.qqface.model.QqFace;

import java.util.ArrayList;
import java.util.List;

public class QqFaceChooseView extends RelativeLayout implements ViewPager.OnPageChangeListener {
	
	ViewPager pager;
	QqFacePagerAdapter adapter;
	/**
	 * Holds the page arrays built by initData. The adapter and changePoints both read it, which is
	 * why init calls initData before either of them.
	 */
	List<QqFace[]> datas;
	private ViewGroup points;
	
	public static interface OnEmojiconClickedListener{
		public void onEmojiconClicked(QqFace emojicon);
	}

	public QqFaceChooseView(Context context ) {
		super(context);
		init(context);
	}

	public QqFaceChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public QqFaceChooseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public void setEmojiClickListener(OnEmojiconClickedListener listener){
		adapter.setEmojiClickListener(listener);
	}
	
	
	private void init(Context context){
		
		initData();
		pager=new ViewPager(context);
		// -1 is MATCH_PARENT and -2 is WRAP_CONTENT. The ABOVE rule added below ties the pager's
		// bottom edge to the dot row through id 100.
		LayoutParams params=new LayoutParams(-1,-1);
		
		points = new LinearLayout(context);
		points.setId(100);
		points.setPadding(0, 10, 0, 10);
		LayoutParams points_params=new LayoutParams(-2,-2);
		points_params.addRule(ALIGN_PARENT_BOTTOM,1);
		points_params.addRule(CENTER_HORIZONTAL,1);
		
		params.addRule(ABOVE,100);
		addView(pager,params);
		
		addView(points,points_params);
		
		pager.setOnPageChangeListener(this);
		adapter=new QqFacePagerAdapter(context, datas);
		pager.setAdapter(adapter);
		
		// Draws the first page's dots, since no page change has been reported yet.
		changePoints(0);
		
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		datas = new ArrayList<QqFace[]>();
		
		List<QqFace> temp = new ArrayList<QqFace>();
		for (int i = 0; i < People.DATA.length; i++) {
			temp.add(People.DATA[i]);
		}
		System.out.println("表情总个数--->" + temp.size());
		int num_page = 20;//一页最多有20个表情
		int len;
		// This is ceiling division: 100 faces give 100 / 20 = 5 pages, while 101 would give 5 + 1
		// = 6.
		if (temp.size() % num_page != 0) { //表情总页数
			len = temp.size() / num_page + 1;
		} else {
			len = temp.size() / num_page;
		}

		//循环创建每一页的表情数据
		for (int i = 0; i < len; i++) {
			QqFace[] arr;
			// Only a short last page takes this branch. With 101 faces, page 5 holds 101 - 100 = 1
			// face plus the extra slot, so its size is 2. Full pages get 20 + 1 = 21.
			if (i * num_page + num_page > temp.size()) {
				arr = new QqFace[temp.size() - i * num_page + 1];
			} else {
				arr = new QqFace[21];
			}
			for (int j = 0; j < arr.length - 1; j++) {
				arr[j] = temp.get(i * num_page + j);
			}
			arr[arr.length - 1] = QqFace.fromCodePoint(0);//添加删除图标

			datas.add(arr);
		}
		
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		changePoints(position);
	}
	
	private void changePoints(int position) {
		points.removeAllViews();
		int len = datas.size();
		for (int i = 0; i < len; i++) {
			ImageView dot = new ImageView(getContext());
			if (i == position) {
				dot.setImageResource(R.drawable.emoji_dot_select);
			} else {
				dot.setImageResource(R.drawable.emoji_dot_unselect);
			}
			// Sizes are in pixels. The cast below holds because points is a LinearLayout, which
			// gives its children LinearLayout.LayoutParams.
			points.addView(dot, 13, 13);
			((LinearLayout.LayoutParams) dot.getLayoutParams()).leftMargin = 10;
		}
	}

}
