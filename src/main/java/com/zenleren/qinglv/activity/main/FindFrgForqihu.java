/*
 * Shows a discovery page in a WebView for the logged-in user and intercepts every link the page
 * opens, turning it into either a share or a new detail screen. HLJWebClient reports each page
 * start and HLJChromeWebClient reports full progress to the handler, which shows or hides one
 * loading dialog that is created the first time it is needed. The back button follows the
 * WebView's history, and the right button opens a popup that offers reload or share. Share links
 * carry their title, description, target URL and thumbnail as query parameters, which shareAction
 * reads before passing them to WxShareUtil.
 */
package com.zenleren.qinglv.activity.main;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.share.SharePopupWindow;
import com.zenleren.qinglv.share.WxShareUtil;
import com.zenleren.qinglv.util.DrawUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class FindFrgForqihu extends BaseFragment implements OnClickListener {
	private WebView content_webView;

	private ImageButton back_img_btn;
	private ImageButton right_btn;
	private TextView web_title;
	private String load_url;
	ProgressDialog pd = null;
	/**
	 * Message 0 shows the loading dialog and 1 hides it; other values reach the base handler with
	 * nothing else done. Built without a looper argument, it runs on the looper of the thread that
	 * creates the fragment.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			switch (msg.what) {
			case 0:
				showLoading();
				break;
			case 1:
				hideLoading();
				break;

			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The dialog is built once and reused, so every later page start calls show on the same
	 * instance.
	 */
	public void showLoading() {
		if (pd == null) {
			pd = DrawUtils.makeProgressDialog(getActivity());
		}
		pd.show();
	}

	/**
	 * Does nothing if no page start has created the dialog yet.
	 */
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

	/**
	 * Rebuilt on each tap of the right button; the previous window object is replaced, not reused.
	 */
	private PopupWindow mPopWindow;
	private View mPopWindowView;
	private TextView refresh_btn, share_btn;

	@Override
	public void initUi(View view) {
		content_webView = (WebView) view.findViewById(R.id.content_webView);
		back_img_btn = (ImageButton) view.findViewById(R.id.back_img_btn);
		web_title = (TextView) view.findViewById(R.id.web_title);
		right_btn = (ImageButton) view.findViewById(R.id.right_btn);

		// The clients are set before the load below, so the first page start and finish already
		// reach the handler.
		content_webView.setWebViewClient(new HLJWebClient());
		content_webView.setWebChromeClient(new HLJChromeWebClient());
		content_webView.clearCache(true);
		content_webView.clearHistory();
		content_webView.getSettings().setDomStorageEnabled(true);
		content_webView.getSettings().setJavaScriptEnabled(true);
		// Without user info nothing is loaded and load_url stays null, which share() then passes
		// on unchanged.
		if (LoveApplication.getInstance().getUserInfo() != null) {
			// For a user id of 42 the page is HOST_FAXIAN followed by "/userid/42".
			load_url = Constant.HOST_FAXIAN + "/userid/"
					+ LoveApplication.getInstance().getUserInfo().getId();
			content_webView.loadUrl(load_url);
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

			// Runs after each load, so the button is hidden on the first page and shows once any
			// back history exists.
			if (content_webView.canGoBack()) {
				back_img_btn.setVisibility(View.VISIBLE);
			} else {
				back_img_btn.setVisibility(View.INVISIBLE);
			}

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The sharewx prefix calls shareAction with isCircle false and the sharef prefix with
			// true; any other URL opens the detail screen instead of loading here.
			if (url.startsWith("http://sharewx/?")) {
				// 触发分享到朋友的方法
				shareAction(url, false);
			} else if (url.startsWith("http://sharef/?")) {
				// 触发分享到朋友圈的方法
				shareAction(url, true);
			} else {
				// Because the field is assigned first, the extra below is stored under the URL
				// string itself as its key.
				Constant.HOST_FAXIAN_DETAIL = url;
				Intent intent = new Intent(getActivity(),
						FaXianDetailActivity.class);
				intent.putExtra(Constant.HOST_FAXIAN_DETAIL, url);
				startActivity(intent);
			}
			// Returning true in every branch keeps the WebView from loading the URL itself, so
			// this page never navigates away.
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

			// The dialog is hidden only when progress reaches 100.
			if (newProgress == 100) {
				handler.sendEmptyMessage(1);
			}

			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {

			// A title longer than 20 characters is blanked, not shortened, so the bar shows
			// nothing for it.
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
			// A fresh view, listeners and popup are built on each tap.
			mPopWindowView = LayoutInflater.from(getActivity()).inflate(
					R.layout.view_faxian_more, null);
			refresh_btn = (TextView) mPopWindowView
					.findViewById(R.id.refresh_btn);
			refresh_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					content_webView.reload();
					mPopWindow.dismiss();
				}
			});
			share_btn = (TextView) mPopWindowView.findViewById(R.id.share_btn);
			share_btn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mPopWindow.dismiss();
					share();
				}
			});
			// This screen hides the tell button and its divider, leaving only reload and share.
			mPopWindowView.findViewById(R.id.tell_btn).setVisibility(View.GONE);
			mPopWindowView.findViewById(R.id.line).setVisibility(View.GONE);
			mPopWindow = new PopupWindow(mPopWindowView,
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Outside touches take effect together with a background drawable; the transparent
			// ColorDrawable supplies one without a visible fill.
			mPopWindow.setOutsideTouchable(true);
			mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
			// Drops below the right button, shifted 50 pixels to the right of its left edge.
			mPopWindow.showAsDropDown(right_btn, 50, 0);
		default:
			break;
		}
	}

	/**
	 * Shares load_url, the page loaded in initUi, rather than whatever page is showing now, with a
	 * fixed title and text.
	 */
	private void share() {
		String titleStr = "亲爱的APP，用心谈恋爱！";
		String contentStr = "亲爱的，发现更多精彩";
		SharePopupWindow pop = new SharePopupWindow(
				(BaseFragmentActivity) getActivity(), load_url, titleStr,
				contentStr, null);
		pop.showAtLocation(content_webView, Gravity.CENTER, 0, 0);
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
			titleStr = Uri.parse(load_url).getQueryParameter("title");
			contentStr = Uri.parse(load_url).getQueryParameter("description");
			urlStr = Uri.parse(load_url).getQueryParameter("url");
			thumbImage = Uri.parse(load_url).getQueryParameter("img");
		}
		// Dismissed by the listener right after the share call returns, on both the success and
		// failure paths.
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
				// Reuses the success path with a null bitmap, so a failed fetch still shares and
				// still hides the dialog.
				onLoadingComplete(imageUri, view, null);
			}
		});

	}
}
