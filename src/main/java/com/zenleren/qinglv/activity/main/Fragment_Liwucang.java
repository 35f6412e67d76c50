/*
 * Shows the current user's gift page in a WebView with a title bar and back button, and loads each
 * clicked link in place. Each page start and full progress send messages to the handler, which
 * shows or hides a single loading dialog created when it is first needed. Links that use the share
 * prefixes are dropped.
 */
package com.zenleren.qinglv.activity.main;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragment;

public class Fragment_Liwucang extends BaseFragment implements OnClickListener {
	private WebView content_webView;

	private ImageButton back_img_btn;
	private TextView web_title;
	private String load_url;
	ProgressDialog pd = null;
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (Thread.currentThread().isInterrupted()) {
				return;
			}
			// Message 0 shows the dialog and 1 hides it; other values do nothing here.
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

	public void showLoading() {
		if (pd == null) {
			// Built once with a spinner and a fixed message, then reused for each later page
			// start.
			pd = new ProgressDialog(getActivity());
			pd.setMessage("正在加载...");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		pd.show();
	}

	public void hideLoading() {
		// Does nothing if no page start has created the dialog yet.
		if (pd != null) {
			pd.dismiss();
		}
	}

	@Override
	public void handleDefMessage(android.os.Message msg) {

	}

	@Override
	public int initLayoutId() {

		return R.layout.activity_liwucang;
	}

	@Override
	public void initUi(View view) {
		content_webView = (WebView) view.findViewById(R.id.content_webView);

		back_img_btn = (ImageButton) view.findViewById(R.id.back_img_btn);
		web_title = (TextView) view.findViewById(R.id.web_title);
		content_webView.setWebViewClient(new HLJWebClient());
		content_webView.setWebChromeClient(new HLJChromeWebClient());
		content_webView.clearCache(true);
		content_webView.clearHistory();
		content_webView.getSettings().setDomStorageEnabled(true);
	content_webView.getSettings().setJavaScriptEnabled(true);
		// This load does not check for a login; the id comes straight from the app's user info.
		// For a user id of 7 the URL is HOST_LIWUCANG followed by "/userid/7".
		String url = Constant.HOST_LIWUCANG
				+ "/userid/"
				+ LoveApplication
						.getInstance()
						.getUserInfo().getId();
		content_webView.loadUrl(url);

	}

	@Override
	public void initListener(View view) {
		back_img_btn.setOnClickListener(this);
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

			// Checked after each load, so the back button appears once the in-place links below
			// have built up history.
			if (content_webView.canGoBack()) {
				back_img_btn.setVisibility(View.VISIBLE);
			} else {
				back_img_btn.setVisibility(View.INVISIBLE);
			}

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			 // Links with either share prefix are dropped and nothing happens; every other link
			 // loads in this same WebView and joins its back history.
			 if(!url.startsWith("http://sharewx/?") &&
			 !url.startsWith("http://sharef/?")){
				 view.loadUrl(url);
			 }
			// Returning true stops the WebView's own load, so each followed link loads once,
			// through the call above.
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

			// A title over 20 characters is blanked, not shortened.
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

		default:
			break;
		}
	}
}
