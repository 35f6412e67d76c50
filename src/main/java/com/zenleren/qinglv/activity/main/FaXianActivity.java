/*
 * Shows a discovery web page with back, refresh and share controls. initUi sets up the WebView and
 * loads the page, appending the user id when someone is logged in. The two client classes post
 * start and finish events to the handler, which shows and hides one shared progress dialog. Every
 * tapped link is intercepted: share pseudo-URLs go to shareAction, which reads the share fields
 * from the query string and shares to WeChat once a thumbnail has loaded, and other links open
 * FaXianDetailActivity. initListener uses buttons that initUi looks up, so initUi has to run
 * first.
 */
package com.zenleren.qinglv.activity.main;

import android.app.ProgressDialog;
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
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.share.SharePopupWindow;
import com.zenleren.qinglv.share.WxShareUtil;
import com.zenleren.qinglv.util.DrawUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.FailReason;

public class FaXianActivity extends BaseFragmentActivity implements OnClickListener {
    private WebView content_webView;
    private TextView web_title;
    private ImageButton back_img_btn;
    private ImageButton right_btn;
    private PopupWindow mPopWindow;
    private View mPopWindowView;
    private TextView refresh_btn;
    private TextView share_btn;
    /**
     * Assigned only when a user is logged in; otherwise it stays null and share() passes null as
     * the link.
     */
    private String load_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setAbContentView(R.layout.activity_faxian);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Both buttons come from initUi; if initUi has not run yet, these calls throw a
        // NullPointerException.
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
        // Clearing the cache and history before the first load makes the page load fresh and
        // leaves nothing to go back to at the start.
        content_webView.clearCache(true);
        content_webView.clearHistory();
        content_webView.getSettings().setDomStorageEnabled(true);
        content_webView.getSettings().setJavaScriptEnabled(true);
        if (LoveApplication.getInstance().getUserInfo() != null) {
            // For example, user id 42 gives HOST_FAXIAN followed by "/userid/42".
            load_url = Constant.HOST_FAXIAN + "/userid/" + LoveApplication.getInstance().getUserInfo().getId();
            content_webView.loadUrl(load_url);
        } else {
            content_webView.loadUrl(Constant.HOST_FAXIAN);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_img_btn:
                // Back only moves within the WebView's history; on the first page it does nothing.
                if (content_webView.canGoBack()) {
                    content_webView.goBack();
                }
                break;
            case R.id.right_btn:
                // The popup and its view are rebuilt on every tap, so mPopWindow always points at
                // the window shown most recently.
                mPopWindowView = LayoutInflater.from(this).inflate(R.layout.view_faxian_more, null);
                refresh_btn = (TextView) mPopWindowView.findViewById(R.id.refresh_btn);
                refresh_btn.setOnClickListener(new OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        content_webView.reload();
                        // This reads the field when the click happens, so it closes the popup
                        // built in this same tap.
                        mPopWindow.dismiss();
                    }
                    
                });
                share_btn = (TextView) mPopWindowView.findViewById(R.id.share_btn);
                share_btn.setOnClickListener(new OnClickListener(){

                    @Override
                    public void onClick(View v) {
                        mPopWindow.dismiss();
                        share();
                    }
                    
                });
                // Only refresh and share are offered here; the third item and its divider are
                // hidden.
                mPopWindowView.findViewById(R.id.tell_btn).setVisibility(View.GONE);
                mPopWindowView.findViewById(R.id.line).setVisibility(View.GONE);
                mPopWindow = new PopupWindow(mPopWindowView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                mPopWindow.setOutsideTouchable(true);
                // A background is set so that touches outside can close the popup, and the
                // transparent colour keeps the layout's own look.
                mPopWindow.setBackgroundDrawable(new ColorDrawable(0));
                mPopWindow.showAsDropDown(right_btn, 50, 0);
                break;
        }
    }
    
    /**
     * Shares the loaded page with fixed text and no thumbnail.
     */
    private void share() {
        String titleStr = "亲爱的APP，用心谈恋爱！";
        String contentStr = "亲爱的，发现更多精彩";
        String urlStr = load_url;
        SharePopupWindow shareWindow = new SharePopupWindow(FaXianActivity.this, urlStr, titleStr, contentStr, null);
        shareWindow.showAtLocation(content_webView, Gravity.CENTER, 0, 0);
    }
    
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
        showLoading();
        final String shareTitle = titleStr, shareContent = contentStr, shareUrl = urlStr;
        // The thumbnail is fetched off the main thread, and the share goes out once it is back,
        // or without one when the fetch fails; a missing "img" goes out at once, with none.
        ImageLoader.getInstance().loadImage(thumbImage, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                // The last argument passes isCircle on to WxShareUtil, where true is the value
                // used for the sharef form.
                if (isCircle) {
                    WxShareUtil.shareWebPageWithThumbImage(FaXianActivity.this, shareTitle, shareContent, shareUrl, bitmap, true);
                } else {
                    WxShareUtil.shareWebPageWithThumbImage(FaXianActivity.this, shareTitle, shareContent, shareUrl, bitmap, false);
                }
                // The dialog opened at the start of shareAction is closed only here, after the
                // share call.
                hideLoading();
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // A failed fetch goes through the same path with a null bitmap, so the share still
                // goes out.
                onLoadingComplete(imageUri, view, null);
            }
        });
    }

    class HLJChromeWebClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Message 1 reaches the handler and hides the dialog that onPageStarted showed.
            if (newProgress == 100) {
                handler.sendEmptyMessage(1);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // A title of more than 20 characters is replaced by an empty string, so the bar shows
            // nothing rather than a long title; a 21-character title ends up blank.
            if (title.length() > 20) {
                title = "";
            }
            web_title.setText(title);
            super.onReceivedTitle(view, title);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }
    }

    class HLJWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Message 0 shows the loading dialog, which stays up until progress reaches 100.
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The back button is visible only when the WebView has history to return to.
            if (content_webView.canGoBack()) {
                back_img_btn.setVisibility(View.VISIBLE);
            } else {
                back_img_btn.setVisibility(View.INVISIBLE);
            }
        }

        // Share pseudo-URLs go to WeChat; any other link opens in the detail page
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("http://sharewx/?")) {
                shareAction(url, false);
            } else if(url.startsWith("http://sharef/?")){
                shareAction(url, true);
            } else {
                // The link is stored in Constant.HOST_FAXIAN_DETAIL before the detail page starts,
                // and the extra is then put under that same value as its key.
                Constant.HOST_FAXIAN_DETAIL = url;
                Intent intent = new Intent(FaXianActivity.this, FaXianDetailActivity.class);
                intent.putExtra(Constant.HOST_FAXIAN_DETAIL, url);
                startActivity(intent);
            }
            // Returning true for every URL means the WebView never loads a tapped link itself.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Created lazily by showLoading and kept for the life of the activity.
     */
    ProgressDialog pd = null;

    public void showLoading() {
        // The dialog is built once and reused; hideLoading does nothing before it exists.
        if (pd == null) {
            pd = DrawUtils.makeProgressDialog(this, "加载中");
        }
        pd.show();
    }

    public void hideLoading() {
        if (pd != null) {
            pd.dismiss();
        }
    }

    /**
     * The handler is created along with the activity on the main thread, so messages are handled
     * on that thread: 0 shows the dialog, 1 hides it, and any other value is ignored.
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
    public void handleDefMessage(Message msg) {

    }
}
