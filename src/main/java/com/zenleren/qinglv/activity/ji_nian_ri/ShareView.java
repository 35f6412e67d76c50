/*
 * Builds a full-screen share panel from view_share and routes taps on its targets. Each show call
 * stores a title, description and URL and then opens the panel as a dialog. Later taps share
 * whatever values the last show call stored. Tapping the empty area only dismisses the panel.
 */
package com.zenleren.qinglv.activity.ji_nian_ri;

import android.view.LayoutInflater;
import android.view.View;

import com.ab.util.AbDialogUtil;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.share.WxShareUtil;

/**
 * 分享
 */
public class ShareView implements View.OnClickListener {

	private BaseFragmentActivity mContext;
	private View mView;

	public ShareView(BaseFragmentActivity mContext) {
		this.mContext = mContext;

		mView = LayoutInflater.from(mContext).inflate(R.layout.view_share, null);
		mView.findViewById(R.id.laout_wx).setOnClickListener(this);
		mView.findViewById(R.id.laout_pyq).setOnClickListener(this);
		mView.findViewById(R.id.laout_qq).setOnClickListener(this);
		mView.findViewById(R.id.view_empty).setOnClickListener(this);
	}

	/**
	 * Must be called before any share tap, because onClick reads the fields this method sets.
	 */
	public void show(String title, String descption, String url) {

		this.title = title;
		this.descption = descption;
		this.url = url;
		
		AbDialogUtil.showFullScreenDialog(mView);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.view_empty:
			AbDialogUtil.removeDialog(mView);
			break;
			
		// Both sharing branches pass false as the last argument. They differ only in whether the
		// dialog is removed before or after the share call.
		case R.id.laout_wx:
			AbDialogUtil.removeDialog(mView);
			WxShareUtil.shareWebPage(mContext, title, descption, url, false);
			break;
			
		case R.id.laout_pyq:
			WxShareUtil.shareWebPage(mContext, title, descption, url, false);
			AbDialogUtil.removeDialog(mView);
			break;

		case R.id.laout_qq:
			break;
		}
	}


	/**
	 * These fields are null until show is first called.
	 */
	private String title;
	private String descption;
	private String url;
}
