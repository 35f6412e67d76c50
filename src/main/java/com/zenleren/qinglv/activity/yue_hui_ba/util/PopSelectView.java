/*
 * Wraps a full-screen PopupWindow holding a grid of the themes in AddYueHuiActivity.themeList,
 * highlighting one selected index and reporting the tapped theme to an OnPopItemClickListener. The
 * constructor builds the window once, so setOnDismissListener and show work any time after
 * construction. show toggles: a call while the window is showing dismisses it instead. The grid
 * reads the shared static themeList on every bind, so it shows whatever that list holds when it is
 * drawn.
 */
package com.zenleren.qinglv.activity.yue_hui_ba.util;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.activity.yue_hui_ba.AddYueHuiActivity;
import com.zenleren.qinglv.bean.yhb.ThemeBean;
import com.zenleren.qinglv.view.ViewHolderUtil;

/**
 * 选择 日期类型的下拉框
 */
public class PopSelectView {

	private PopupWindow mPopWindow;

	/**
	 * -1 means no theme is highlighted; it is replaced on each show(anchor, index) call and on
	 * each tap in the grid.
	 */
	private int mSelecIndex = -1;
	private OnPopItemClickListener listener;
	private BaseFragmentActivity mContext;

	public PopSelectView(BaseFragmentActivity context,
			OnPopItemClickListener listenter) {
		super();
		mContext = context;
		this.listener = listenter;
		initPopupWindow();
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
		mPopWindow.setOnDismissListener(onDismissListener);
	}

	@SuppressWarnings("deprecation")
	private void initPopupWindow() {

		mPopWindow = new PopupWindow(mContext);
		// Full-window size, together with the translucent background and the root click listener
		// below, turns the shaded area around the grid into a surface that closes the popup on
		// tap.
		mPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		mPopWindow.setTouchable(true);
		// Focusable plus outside-touchable lets the window take input and close when touched
		// outside its bounds.
		mPopWindow.setFocusable(true);
		mPopWindow.setOutsideTouchable(true);
		mPopWindow.setBackgroundDrawable(mContext.getResources().getDrawable(
				R.color.translucent_background));

		View parent = LayoutInflater.from(mContext).inflate(
				R.layout.layout_choose_yhb_address_type, null);
		GridView mListView = (GridView) parent.findViewById(R.id.gridview);
		mListView.setAdapter(new MyAdapter());

		// Taps on the root layout, rather than on a grid cell, close the popup.
		parent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPopWindow.isShowing()) {
					mPopWindow.dismiss();
				}
			}
		});
		mPopWindow.setContentView(parent);
	}

	/**
	 * 显示PopupWindow
	 * 
	 * @param anchor
	 * @param selectIndex
	 *            选中项的位置
	 */
	public void show(View anchor, int selectIndex) {
		// Stored even when this call dismisses the window, so the next show highlights this index.
		mSelecIndex = selectIndex;

		// 点击才弹出下拉 否则取消下拉
		if (!mPopWindow.isShowing()) {
			mPopWindow.showAsDropDown(anchor);
		} else {
			mPopWindow.dismiss();
		}
	}

	/**
	 * Reuses the last stored index, such as the one picked by the previous tap.
	 */
	public void show(View anchor) {
		show(anchor, mSelecIndex);
	}

	/**
	 * popWindow 是否正在显示
	 * 
	 * @return
	 */
	public boolean isShowing() {
		return mPopWindow.isShowing();
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the static list live; the adapter keeps no copy of its own.
			return AddYueHuiActivity.themeList.size();
		}

		@Override
		public Object getItem(int position) {
			return AddYueHuiActivity.themeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_grid_yuehui_address_type, null);
			}
			final ThemeBean bean = AddYueHuiActivity.themeList.get(position);

			TextView mTvName = ViewHolderUtil.get(convertView, R.id.tv_1);

			mTvName.setText(bean.title);
			// Recycled cells must be reset too, otherwise a reused cell would stay highlighted.
			if (mSelecIndex == position) {
				mTvName.setSelected(true);
			} else {
				mTvName.setSelected(false);
			}
			mTvName.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Order matters: the highlight updates first, then the listener receives the
					// theme, then the window closes.
					mSelecIndex = position;
					MyAdapter.this.notifyDataSetChanged();
					if (listener != null) {
						listener.onItemSelected(AddYueHuiActivity.themeList
								.get(position));
					}
					if (mPopWindow.isShowing()) {
						mPopWindow.dismiss();
					}
				}
			});
			return convertView;
		}
	}

	/**
	 * Callback receiving the ThemeBean at the tapped grid position.
	 */
	public interface OnPopItemClickListener {
		/**
		 * @param bean
		 */
		void onItemSelected(ThemeBean bean);

	}
}
