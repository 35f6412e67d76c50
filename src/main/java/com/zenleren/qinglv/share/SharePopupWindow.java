/*
 * A focusable popup, full width and as tall as its content, inflated from pop_share. The
 * constructor routes all four buttons to the single onClick, which picks the target by view id and
 * then closes the popup. The url, title, content and thumb given at construction are reused for
 * every tap.
 */
package com.zenleren.qinglv.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zenleren.qinglv.R;

/**
 * Popup with the share targets for one web page: WeChat chat, Moments, QQ, and cancel. A tap
 * shares and closes the popup.
 */
public class SharePopupWindow extends PopupWindow implements View.OnClickListener {
	private final Context context;
	private final String url;
	private final String title;
	private final String content;
	private final Bitmap thumb;

	public SharePopupWindow(Context context, String url, String title, String content) {
		// With a null thumb, WxShareUtil falls back to the app icon.
		this(context, url, title, content, null);
	}

	public SharePopupWindow(Context context, String url, String title, String content,
			Bitmap thumb) {
		super(LayoutInflater.from(context).inflate(R.layout.pop_share, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		this.url = url;
		this.title = title;
		this.content = content;
		this.thumb = thumb;
		// A background drawable, here fully transparent (color 0), lets outside touches and the
		// back key dismiss the popup.
		setBackgroundDrawable(new ColorDrawable(0));
		setOutsideTouchable(true);
		View view = getContentView();
		view.findViewById(R.id.share_wx).setOnClickListener(this);
		view.findViewById(R.id.share_pyq).setOnClickListener(this);
		view.findViewById(R.id.share_qq).setOnClickListener(this);
		view.findViewById(R.id.share_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.share_wx) {
			// The last argument is false for a chat and true for Moments.
			WxShareUtil.shareWebPageWithThumbImage(context, title, content, url, thumb, false);
		} else if (id == R.id.share_pyq) {
			WxShareUtil.shareWebPageWithThumbImage(context, title, content, url, thumb, true);
		} else if (id == R.id.share_qq) {
			// QQ gets only the title and url; content and thumb are not passed.
			new ShareUtil(context).shareToQQ(title, url);
		}
		// Runs for every button, cancel included, which does nothing else.
		dismiss();
	}
}
