/*
 * Shows a web page whose address arrives in the launching intent, in a WebView with JavaScript and
 * DOM storage turned on, and lets the user step back through it, reload it, share it, or send it
 * to a bound partner in chat. Page start and full progress post messages 0 and 1 to a handler,
 * which shows and hides one shared ProgressDialog. After each page finishes, the page's share()
 * script fills the title, des, urlPath and imgPath fields, and the popup's share and chat actions
 * later read them. Links with the two share prefixes go to WxShareUtil, weixin and alipay schemes
 * are handed to the system as intents, and every other link loads in the same view.
 */
package com.zenleren.qinglv.activity.main;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.config.Preferences;
import com.zenleren.qinglv.helper.SessionHelper;
import com.zenleren.qinglv.imagecache.ImageLoaderHelper;
import com.zenleren.qinglv.model.JPushAction;
import com.zenleren.qinglv.request_new.push.PushNewRequest;
import com.zenleren.qinglv.share.SharePopupWindow;
import com.zenleren.qinglv.share.WxShareUtil;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.dialog.DialogBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Random;

public class FaXianDetailActivity extends BaseFragmentActivity implements OnClickListener {

	private WebView content_webView;
	private ImageButton back_img_btn;
	private TextView web_title;
	private ImageButton right_btn;

	private PopupWindow mPopWindow;
	private View mPopWindowView;
	private TextView refresh_btn;

	// 分享需要的数据
	private String title;
	private String des;
	private String imgPath;
	private String urlPath;
	private String load_url;

	/**
	 * Created lazily on the first showLoading call and then reused, so repeated page starts show
	 * the same dialog rather than stacking new ones.
	 */
	ProgressDialog pd = null;

	public void showLoading() {
		if (pd == null) {
			pd = new ProgressDialog(this);
			pd.setMessage("正在加载...");
			pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		}
		pd.show();
	}

	public void hideLoading() {
		pd.dismiss();
	}

	/**
	 * Built on the thread that creates the activity, so the web callbacks' messages run on it.
	 * What 0 means is to show the loading dialog, and 1 to hide it; any other value is ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 0:
					showLoading();
					break;
				case 1:
					hideLoading();
					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void handleDefMessage(Message message) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_faxian);
	}

	@Override
	protected void onDestroy() {
		// The web view is released with the page, not on a back step inside it.
		content_webView.destroy();
		super.onDestroy();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		back_img_btn.setOnClickListener(this);
		right_btn.setOnClickListener(this);
	}

	@Override
	public void initUi() {
		content_webView = (WebView) findViewById(R.id.content_webView);
		back_img_btn = (ImageButton) findViewById(R.id.back_img_btn);
		web_title = (TextView) findViewById(R.id.web_title);
		right_btn = (ImageButton) findViewById(R.id.right_btn);
		content_webView.setWebViewClient(new HLJWebClient());
		content_webView.setWebChromeClient(new HLJChromeWebClient());
		// Cache and history are cleared before the first load, so canGoBack starts out false and
		// the back button stays hidden on the first page.
		content_webView.clearCache(true);
		content_webView.clearHistory();
		WebSettings webSettings = content_webView.getSettings();
		webSettings.setDomStorageEnabled(true);
		content_webView.getSettings().setJavaScriptEnabled(true);

		// The address comes from the intent extra keyed by Constant.HOST_FAXIAN_DETAIL and is
		// loaded once; later pages arrive only through link handling.
		load_url = getIntent().getStringExtra(Constant.HOST_FAXIAN_DETAIL);
		content_webView.loadUrl(load_url);
	}

	class HLJWebClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The dialog shown here is hidden by HLJChromeWebClient when progress reaches 100.
			handler.sendEmptyMessage(0);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			// The back button appears only while the web view has history to return to; INVISIBLE
			// keeps its space in the layout.
			if (content_webView.canGoBack())
				back_img_btn.setVisibility(View.VISIBLE);
			else
				back_img_btn.setVisibility(View.INVISIBLE);

			// 调用页面js的share()获取分享内容，格式为以&分隔的title、des、url、img
			content_webView.evaluateJavascript("javascript:share()",
					new ValueCallback<String>() {
						@Override
						public void onReceiveValue(String value) {

							// Defaults are set again for every finished page, so share data from
							// an earlier page does not carry over.
							title = "亲爱的APP，用心谈恋爱！";
							des = "点击下载APP，体验让恋爱更有味！";
							urlPath = "http://a.app.qq.com/o/simple.jsp?pkgname=com.zenleren.qinglv";
							imgPath = "";

							// The script result arrives JSON-encoded, hence the quotes stripped
							// below. For example, "\"title=A&des=B&url=C&img=D\"" gives title A,
							// des B, urlPath C and imgPath D. A piece without "=" is kept whole,
							// because indexOf gives -1 and the substring starts at 0. A script
							// that returns nothing yields the text null, which splits into one
							// piece and takes the else branch.
							if (!StringTools.isEmp(value) && value.split("&").length >= 4) {
								if (value.startsWith("\""))
									value = value.substring(1);
								if (value.endsWith("\""))
									value = value.substring(0,
											value.length() - 1);

								String[] sp = value.split("&");
								title = sp[0].substring(sp[0].indexOf("=") + 1);
								des = sp[1].substring(sp[1].indexOf("=") + 1);
								urlPath = sp[2].substring(sp[2].indexOf("=") + 1);
								imgPath = sp[3].substring(sp[3].indexOf("=") + 1);
							} else {

								// When the page's share() returns nothing, or fewer than the four
								// fields, the share data is built from the current page instead:
								// its title gets a "亲爱的-" prefix, or a fixed phrase if no title
								// has arrived yet.
								title = StringTools.isEmp(web_title.getText()
										.toString()) ? "亲爱的一定要看哦" : "亲爱的-"
										+ web_title.getText().toString();
								des = "给我最亲爱的看";
								urlPath = StringTools.isEmp(load_url) ? urlPath : load_url;
								imgPath = "";
							}
						}
					});
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// These prefixes are caught and never loaded; their query parameters carry the share
			// data, and the sharef form passes true as isCircle.
			if (url.startsWith("http://sharewx/?")) {
				share(url, false);
			} else if (url.startsWith("http://sharef/?")) {
				share(url, true);
			} else if (parseScheme(url)) {
				try {
					Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
					intent.addCategory("android.intent.category.BROWSABLE");
					// Clearing the component and the selector lets the system resolve the intent from
					// its data and the BROWSABLE category rather than a class named in the URL.
					intent.setComponent(null);
					intent.setSelector(null);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Started from the application context, which has no task of its own, so
						// the NEW_TASK flag is needed. If parsing fails or no app takes the
						// intent, the exception is dropped and the tap does nothing.
						LoveApplication.getInstance().startActivity(intent);
				} catch (Exception e) {
				}
			} else {
				view.loadUrl(url);
			}
			// Returning true for every address means the WebView never loads a link by itself;
			// ordinary links reach it only through the loadUrl call above.
			return true;
		}

		/**
		 * True only for the four app schemes listed; any other address returns false.
		 */
		public boolean parseScheme(String url) {
			if (url.startsWith("weixin://") || url.startsWith("weixins://") || url.startsWith("alipays://") || url.startsWith("alipay://")) {
				return true;
			}
			return false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_btn:

			// The popup view is inflated again on each tap and mPopWindow is reassigned, so each
			// item's listener dismisses the popup that is currently showing.
			mPopWindowView = LayoutInflater.from(FaXianDetailActivity.this)
					.inflate(R.layout.view_faxian_more, null);
			refresh_btn = (TextView) mPopWindowView
					.findViewById(R.id.refresh_btn);

			refresh_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					content_webView.reload();
					mPopWindow.dismiss();
				}
			});

			TextView share_btn = (TextView) mPopWindowView
					.findViewById(R.id.share_btn);
			share_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopWindow.dismiss();
					share();
				}
			});

			TextView tell_btn = (TextView) mPopWindowView
					.findViewById(R.id.tell_btn);
			tell_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPopWindow.dismiss();
					toChatPage();
				}
			});

			mPopWindow = new PopupWindow(mPopWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopWindow.setOutsideTouchable(true);
			// Giving the popup a transparent background drawable lets a touch outside it dismiss
			// it; the drop-down is shifted 50 pixels right of the button.
			mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
			mPopWindow.showAsDropDown(right_btn, 50, 0);
			break;

		case R.id.back_img_btn:
			// Back steps only through the web view's history and never closes the activity.
			if (content_webView.canGoBack()) {
				content_webView.goBack();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A null title falls back to the page's own title, and a null urlPath to the fixed download
	 * address. The popup is built only in onLoadingComplete, with the loaded bitmap as its image.
	 */
	private void share() {
		String titleStr = title == null ? content_webView.getTitle() : title;

		String urlStr = urlPath == null ? "http://a.app.qq.com/o/simple.jsp?pkgname=com.zenleren.qinglv"
				: urlPath;

		if (imgPath != null) {
			ImageLoaderHelper.loadImage(imgPath, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {

				}

				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					new SharePopupWindow(FaXianDetailActivity.this,
							urlStr, titleStr, des, bitmap).showAtLocation(
							content_webView, Gravity.CENTER, 0, 0);
				}

				@Override
				public void onLoadingCancelled(String s, View view) {

				}
			});
		}
	}

	private void toChatPage() {

		// With no bound partner, one of the three prompts is picked at random, since nextInt(3)
		// yields 0, 1 or 2.
		if (LoveApplication.getInstance().bindMemInfo == null) {
			String str[] = new String[] { "您还没有绑定对象!", "绑定另一伴才能聊天哦!",
					"邀请你的Ta一起聊聊吧" };
			ToastUtil.showShortToast(str[new Random().nextInt(3)]);
		} else {
			onEvent("InMessage");

			// A null or empty partner version is treated as the partner being offline.
			if (LoveApplication.getInstance().bindMemInfo.version != null && !LoveApplication
					.getInstance().bindMemInfo.version.equals("")) {

				// The trimmed version is parsed as a number: "2.1" is below 2.2 and brings up the
				// upgrade dialog, while "2.2" goes on to chat.
				if (StringTools.initDouble(LoveApplication.getInstance()
						.bindMemInfo.version.trim()) < 2.2) {

					new DialogBase(FaXianDetailActivity.this)
							.defSetContentTxt(
									"专属悄悄话热线终端已升级，赶紧提醒你家亲爱的确认开通。")
							.defSetCancelBtn("晚点再说", null)
							.defSetConfirmBtn("通知对方", new DialogBase.OnButtonClickListener() {
								@Override
								public void onClick(DialogBase dialogBase) {
									// The partner id is turned into a string by appending "", and
									// the push is sent with the base class's mHandler.
									new PushNewRequest(mHandler).sendRequest(
											"亲爱的，赶紧升级新版App来和我说悄悄话O(∩_∩)O~",
											LoveApplication.getInstance().bindMemInfo.id + "",
											JPushAction.PUSH_ALERT_UPDATE_APP.getValue());
									onEvent("wakeUpdateNewApp");
								}
							}).show();

				} else {
					// Chat needs a stored user token; without one, only a wait toast is shown.
					if (Preferences.getUserToken() != null
							&& !Preferences.getUserToken().equals("")) {
						String account = LoveApplication.getInstance()
								.getUserInfo().getBindMemId();
						// The P2P session opens first, and then a message with empty text is sent
						// to the same partner account. Its remote extension carries txt_msgType
						// "QADShareType" and, under msg_data, the share fields as last set by
						// onPageFinished.
						SessionHelper.startP2PSession(
								FaXianDetailActivity.this,
								LoveApplication.getInstance().getUserInfo()
										.getBindMemId(),
								MainTabActivity.canNotMemberVideo);

						HashMap<String, String> map = new HashMap<>();
						map.put("title", title);
						map.put("des", des);
						map.put("image", imgPath);
						map.put("url", urlPath);

						HashMap<String, Object> content = new HashMap<>();
						content.put("txt_msgType", "QADShareType");
						content.put("msg_data", map);

						IMMessage message = MessageBuilder.createTextMessage(account, SessionTypeEnum.P2P, "");
						message.setRemoteExtension(content);
						NIMClient.getService(MsgService.class).sendMessage(message,	false);
					} else {
						Toast.makeText(FaXianDetailActivity.this,
								"正在授权请稍等...", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				Toast.makeText(FaXianDetailActivity.this, "对方正处于离线状态",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void share(final String load_url, final boolean isCircle) {
		String title = "亲爱的APP，用心谈恋爱！";
		String content = "点击下载APP，体验让恋爱更有味！";
		String url = "http://a.app.qq.com/o/simple.jsp?pkgname=com.zenleren.qinglv";
		String thumbImage = "";

		if (load_url != null) {
			title = Uri.parse(load_url).getQueryParameter("title");
			content = Uri.parse(load_url).getQueryParameter("description");
			url = Uri.parse(load_url).getQueryParameter("url");
			thumbImage = Uri.parse(load_url).getQueryParameter("img");
		}
		// The image is fetched off the main thread, and the loading dialog covers the wait until
		// WxShareUtil has been called, with no thumbnail when the fetch fails.
		showLoading();
		// Final copies so that the anonymous listener below can read them.
		final String shareTitle = title, shareContent = content, shareUrl = url;
		ImageLoader.getInstance().loadImage(thumbImage, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap thumbBmp) {
				if (isCircle)
					WxShareUtil.shareWebPageWithThumbImage(FaXianDetailActivity.this,
							shareTitle, shareContent, shareUrl, thumbBmp, true);
				else
					WxShareUtil.shareWebPageWithThumbImage(FaXianDetailActivity.this,
							shareTitle, shareContent, shareUrl, thumbBmp, false);
				hideLoading();
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// A failed fetch goes through the same path with a null bitmap, so the share still
				// happens and the dialog is still hidden.
				onLoadingComplete(imageUri, view, null);
			}
		});
	}

	/**
	 * Writes the bitmap as a PNG into the app cache directory, named by the current time in
	 * milliseconds, and returns the path, or null if opening or writing the file throws. PNG is
	 * lossless, so the quality value 90 has no effect.
	 */
	public String saveBitmap(Bitmap bitmap, Context context) {
		String path = context.getCacheDir().getAbsolutePath() + "/"
				+ System.currentTimeMillis() + ".png";
		File f = new File(path);
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			path = null;
		} catch (IOException e) {
			e.printStackTrace();
			path = null;
		}
		return path;
	}

	class HLJChromeWebClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Only the final 100 hides the dialog; intermediate progress values leave it showing.
			if (newProgress == 100) {
				handler.sendEmptyMessage(1);
			}
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// The title shown here is also what onPageFinished uses for the fallback share title
			// when the page's script gives no share data.
			web_title.setText(title);
			super.onReceivedTitle(view, title);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}
	}
}
