/*
 * Shows the same discovery page in a WebView, loaded only when LoginUtil reports a login, and
 * routes each link the page opens to a share or a detail screen. The first page-start message is
 * swallowed by the first flag, so the initial load runs without the loading dialog, while later
 * page starts show it and full progress hides it. The right button opens a fixed-size focusable
 * popup whose only entry, reload, is handled by this fragment's own onClick. Sharing happens only
 * through share links in the page, which shareAction turns into a call to WxShareUtil with a
 * fetched thumbnail.
 */
package com.zenleren.qinglv.activity.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragment;
import com.zenleren.qinglv.rx_activity.main.LoginUtil;
import com.zenleren.qinglv.share.WxShareUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class Fragment_Faxian extends BaseFragment implements OnClickListener {
	private WebView content_webView;

	private ImageButton back_img_btn;
	private ImageButton right_btn;
	private TextView web_title;
	private String load_url;
	ProgressDialog pd = null;
	/**
	 * Set by the first page-start message and never cleared, so each fragment instance skips the
	 * dialog once.
	 */
	boolean first = false;
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			switch (msg.what) {
			case 0:
				// On the first start the flag is only set; the later finish at 100 still calls
				// hideLoading, which does nothing while pd is null.
				if (first) {
					showLoading();
				} else {
					first = true;
				}
				break;
			case 1:
				hideLoading();
				break;

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Built on first use with a spinner style and a fixed message, then reused for every later
	 * show.
	 */
	public void showLoading() {
		if (pd == null) {
			pd = new ProgressDialog(getActivity());
			pd.setMessage("正在加载...");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		pd.show();
	}

	public void hideLoading() {
		if (pd != null) {
			pd.dismiss();
		}
	}

	@Override
	public void handleDefMessage(android.os.Message msg) {

	}

	@Override
	public int initLayoutId() {

		return R.layout.activity_faxian;
	}

	private PopupWindow mPopWindow;
	private View mPopWindowView;
	private TextView refresh_btn;

	@Override
	public void initUi(View view) {
		content_webView = (WebView) view.findViewById(R.id.content_webView);
		back_img_btn = (ImageButton) view.findViewById(R.id.back_img_btn);
		web_title = (TextView) view.findViewById(R.id.web_title);
		right_btn = (ImageButton) view.findViewById(R.id.right_btn);

		content_webView.setWebViewClient(new HLJWebClient());
		content_webView.setWebChromeClient(new HLJChromeWebClient());
		content_webView.clearCache(true);
		content_webView.clearHistory();
		content_webView.getSettings().setDomStorageEnabled(true);
		content_webView.getSettings().setJavaScriptEnabled(true);
		// The user id is read from the app-wide user info once LoginUtil reports a login.
		if (LoginUtil.isUserLogin()) {
			String url = Constant.HOST_FAXIAN + "/userid/"
					+ LoveApplication.getInstance().getUserInfo().getId();
			content_webView.loadUrl(url);
		}

	}

	@Override
	public void initListener(View view) {
		back_img_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
	}

	@Override
	public void initData(View view) {

	}

	class HLJWebClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			handler.sendEmptyMessage(0);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			if (content_webView.canGoBack()) {
				back_img_btn.setVisibility(View.VISIBLE);
			} else {
				back_img_btn.setVisibility(View.INVISIBLE);
			}

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The sharewx prefix shares with isCircle false and sharef with true; any other URL
			// opens the detail screen and is never loaded here.
			if (url.startsWith("http://sharewx/?")) {
				// 触发分享到朋友的方法
				shareAction(url, false);
			} else if (url.startsWith("http://sharef/?")) {
				// 触发分享到朋友圈的方法
				shareAction(url, true);
			} else {
				// The field is assigned first, so the extra below is keyed by the URL string
				// itself.
				Constant.HOST_FAXIAN_DETAIL = url;
				Intent intent = new Intent(mContext,
						FaXianDetailActivity.class);
				intent.putExtra(Constant.HOST_FAXIAN_DETAIL, url);
				startActivity(intent);
			}
			// True in every branch, so the WebView never follows a link by itself.
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {

			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	class HLJChromeWebClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {

			// Only a progress of 100 sends the hide message.
			if (newProgress == 100) {
				handler.sendEmptyMessage(1);
			}

			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {

			// Titles over 20 characters are blanked rather than shortened.
			if (title.length() > 20) {
				title = "";
			}
			web_title.setText(title);
			super.onReceivedTitle(view, title);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {

			return super.onJsAlert(view, url, message, result);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_img_btn:
			if (content_webView.canGoBack()) {
				content_webView.goBack();
			}

			break;
		case R.id.right_btn:
			mPopWindowView = LayoutInflater.from(mContext).inflate(
					R.layout.view_faxian_more, null);
			refresh_btn = (TextView) mPopWindowView
					.findViewById(R.id.refresh_btn);
			// The reload entry is routed through this fragment's onClick and handled by the
			// refresh_btn case below.
			refresh_btn.setOnClickListener(this);
			// Fixed at 350 by 140 pixels; the true flag makes it focusable, so it takes touches
			// and the back key while it is showing.
			mPopWindow = new PopupWindow(mPopWindowView, 350, 140, true);
			mPopWindow.showAsDropDown(right_btn, 50, 0);
			break;
		// mPopWindow is always set when this runs, because the button exists only inside the popup
		// built above.
		case R.id.refresh_btn:
			content_webView.reload();
			mPopWindow.dismiss();
			
			break;

		default:
			break;
		}
	}

	/***
	 * 触发分享方法
	 * 
	 * @param load_url
	 * @param isCircle
	 */
	public void shareAction(String load_url, final boolean isCircle) {
		String titleStr = "亲爱的APP，用心谈恋爱！";
		String contentStr = "点击下载APP，体验让恋爱更有味！";
		String urlStr = "http://a.app.qq.com/o/simple.jsp?pkgname=com.zenleren.qinglv";
		String thumbImage = "";
		if (load_url != null) {
			// Each parameter is read on its own; an absent one gives null and replaces the
			// default.
			titleStr = Uri.parse(load_url).getQueryParameter("title");
			contentStr = Uri.parse(load_url).getQueryParameter("description");
			urlStr = Uri.parse(load_url).getQueryParameter("url");
			thumbImage = Uri.parse(load_url).getQueryParameter("img");
		}
		// Dismissed by the listener after the share call, whether or not the thumbnail loaded.
		showLoading();
		final String shareTitle = titleStr, shareContent = contentStr, shareUrl = urlStr;
		// The thumbnail is fetched off the main thread, and the share goes out once it is back,
		// or without one when the fetch fails; a missing "img" goes out at once, with none.
		ImageLoader.getInstance().loadImage(thumbImage, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
				if (isCircle) {
					WxShareUtil.shareWebPageWithThumbImage(getActivity(), shareTitle, shareContent, shareUrl, bitmap, true);
				} else {
					WxShareUtil.shareWebPageWithThumbImage(getActivity(), shareTitle, shareContent, shareUrl, bitmap, false);
				}
				hideLoading();
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// Falls back to the success path with a null bitmap, so the share still goes out
				// and the dialog still closes.
				onLoadingComplete(imageUri, view, null);
			}
		});
	}
}
