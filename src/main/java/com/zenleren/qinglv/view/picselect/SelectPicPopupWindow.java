/*
 * Full-screen popup, shown at the bottom, offering camera, gallery and cancel, plus an optional
 * default choice; it hands the actual pick to a PicSelectOperator it owns. showSelect or
 * showCropSelect stores the listener, and cropping is used only when both crop sizes are set. The
 * host must forward onActivityResult here, which passes the result to the operator and then
 * dismisses the popup.
 */
package com.zenleren.qinglv.view.picselect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseActivity;

public class SelectPicPopupWindow extends PopupWindow implements
		View.OnClickListener {

	private Activity mContext;
	private View mMenuView;
	private PicSelectOperator mPicOpter;
	private OnSinglePicSelectedListener mListener;
	/**
	 * -1 means no crop; showSelect does not reset these, so sizes from an earlier showCropSelect
	 * stay in effect.
	 */
	private int cropWidth = -1;
	private int cropHeight = -1;

	public SelectPicPopupWindow(Activity context) {
		super(context);
		mContext = context;
		mPicOpter = new PicSelectOperator(mContext);
		init();
	}
	
	public SelectPicPopupWindow(Activity context,Fragment mFragment) {
		super(context);
		mContext = context;
		mPicOpter = new PicSelectOperator(mContext,mFragment);
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.pop_one_pic_select, null);
		// tv_defalut is not wired here; it gets its click listener only in setDefaultVisialbe.
		mMenuView.findViewById(R.id.tv_cancel).setOnClickListener(this);
		mMenuView.findViewById(R.id.tv_photo).setOnClickListener(this);
		mMenuView.findViewById(R.id.tv_camera).setOnClickListener(this);
		mMenuView.findViewById(R.id.view_empty).setOnClickListener(this);
		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		
		// 设置SelectPicPopupWindow弹出窗体的高
		 this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setAnimationStyle(R.style.AnimBottom);
		this.setFocusable(true);
		
		// 设置SelectPicPopupWindow弹出窗体背景
		this.setBackgroundDrawable(new BitmapDrawable());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.view_empty:
		case R.id.tv_cancel:
			BaseActivity.setFromWhere("更换背景","取消");
			dismiss();
			break;
		// Camera and gallery clicks leave the popup open; it is dismissed when the result comes
		// back through onActivityResult.
		case R.id.tv_camera:
			BaseActivity.setFromWhere("更换背景-拍照","首页按钮");
			if (cropWidth != -1 && cropHeight != -1) {
				mPicOpter.selectCropPicFromCamera(mListener, cropWidth, cropHeight);
			}else{
				mPicOpter.selectPicFromCamera(mListener);
			}
			break;
		case R.id.tv_photo:
			BaseActivity.setFromWhere("更换背景-相册选取","首页按钮");
			if (cropWidth != -1 && cropHeight != -1) {
				mPicOpter.selectCropPicFromPhotos(mListener, cropWidth, cropHeight);
			}else{
				mPicOpter.selectPicFromPhotots(mListener);
			}
			break;
		// Reachable only after setDefaultVisialbe has attached the listener; this choice passes an
		// empty path to the listener.
		case R.id.tv_defalut:
			BaseActivity.setFromWhere("更换背景-恢复默认","首页按钮");
			
			if (mListener != null)
				mListener.chooseSelect("");
		
			dismiss();

			
			break;
		default:
			break;
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		if(mPicOpter != null){
			mPicOpter.onActivityResult(requestCode, resultCode, data);
			// Dismisses after any forwarded result, cancelled ones included.
			dismiss();
		}
	}
	
	public void showSelect(View anchor, OnSinglePicSelectedListener mListener) {
		this.mListener = mListener;
		this.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	public void showCropSelect(View anchor, int cropWidth, int cropHeight, OnSinglePicSelectedListener mListener) {
		this.mListener = mListener;
		this.cropWidth = cropWidth;
		this.cropHeight = cropHeight;
		this.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void setDefaultVisialbe(int visiable) {

		// The visiable argument is passed straight to setVisibility, so it takes View.VISIBLE,
		// View.INVISIBLE or View.GONE.
		mMenuView.findViewById(R.id.tv_defalut).setOnClickListener(this);
		mMenuView.findViewById(R.id.tv_defalut).setVisibility(visiable);

	}

}
