/*
 * Takes a serialized Location from the "location" extra and points the web view at Baidu's marker
 * page, built from its latitude, longitude and an address text; without the extra the screen just
 * closes. initData uses the web view that initUi finds and sets up with JavaScript and DOM
 * storage, and the layout's progress bar stays hidden.
 */
package com.zenleren.qinglv.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.model.Location;

/**
 * Shows the position of the "location" extra (a model.Location the partner sent) on Baidu's web
 * map, with a marker and the address.
 */
public class BaiduMapWebViewActivity extends BaseFragmentActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_webview);
	}

	@Override
	public void initUi() {
		setPageTitle("对方的位置");
		findViewById(R.id.web_progress).setVisibility(View.GONE);
		webView = (WebView) findViewById(R.id.content_webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void initData() {
		Location location = (Location) getIntent().getSerializableExtra("location");
		if (location == null) {
			finish();
			return;
		}
		// Address text falls back in order: detail, then city, then the page title text.
		String address = !TextUtils.isEmpty(location.detail) ? location.detail
				: (TextUtils.isEmpty(location.city) ? "对方的位置" : location.city);
		// Latitude and longitude are joined by a comma (lat 39.9, lng 116.4 gives
		// location=39.9,116.4); title, address and package name are URL-encoded.
		String url = "http://api.map.baidu.com/marker?location=" + location.lat + "," + location.lng
				+ "&title=" + Uri.encode("对方的位置") + "&content=" + Uri.encode(address)
				+ "&output=html&src=" + Uri.encode(getPackageName());
		webView.loadUrl(url);
	}

	@Override
	public void initListener() {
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
