package com.zenleren.qinglv.activity.webview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;

/**
 * Shows the web page of the "url" extra under a title bar. The "title" extra names the page; with
 * none, the page's own title is shown. Back steps through the page history first, then closes.
 */
public class WebViewActivity extends BaseFragmentActivity {

	private WebView webView;
	private ProgressBar progress;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_webview);
	}

	@Override
	public void initUi() {
		webView = (WebView) findViewById(R.id.content_webView);
		progress = (ProgressBar) findViewById(R.id.web_progress);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Pay and WeChat links are handed to the app that can open them.
				if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("alipay://")) {
					try {
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						LoveApplication.getInstance().startActivity(intent);
					} catch (Exception e) {
					}
					return true;
				}
				view.loadUrl(url);
				return true;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progress.setProgress(newProgress);
				progress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
			}

			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				if (TextUtils.isEmpty(title) && pageTitle != null) {
					setPageTitle(pageTitle);
				}
			}
		});
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initData() {
		title = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(title)) {
			setPageTitle(title);
		}
		String url = getIntent().getStringExtra("url");
		if (!TextUtils.isEmpty(url)) {
			webView.loadUrl(url);
		}
	}

	/** The title bar's back (set by setAbContentView) and the back key both come here. */
	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		webView.destroy();
		super.onDestroy();
	}

	@Override
	public void handleDefMessage(Message msg) {
	}
}
