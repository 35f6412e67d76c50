package com.zenleren.qinglv.rx_activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.activity.main.FaXianActivity;
import com.zenleren.qinglv.activity.main.FaXianDetailActivity;
import com.zenleren.qinglv.activity.main.Fragment_Faxian;
import com.zenleren.qinglv.activity.main.Fragment_Liwucang;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The discover page, its detail pages and the shop page: web views on the backend's stand-in's pages. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    @BeforeClass
    public static void backend() {
        Backend.url();
    }

    /** A screen that holds one of the page fragments (the app's hosts of Fragment_Faxian and Fragment_Liwucang are gone). */
    public static class Host extends BaseFragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout box = new FrameLayout(this);
            box.setId(R.id.framelayout);
            setContentView(box);
        }

        void show(Fragment f) {
            getSupportFragmentManager().beginTransaction().add(R.id.framelayout, f).commitNow();
        }

        @Override public void handleDefMessage(Message msg) { }
        @Override public void initData() { }
        @Override public void initListener() { }
        @Override public void initUi() { }
    }

    /** The page the web view shows: its address on the stand-in, and the page the stand-in serves there. */
    private static String page(WebView web, String path) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Backend.url() + path));
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, c.getResponseCode());
        assertTrue(c.getContentType().startsWith("text/html"));
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.next();
        }
    }

    @Test
    public void discoverItsDetailAndTheShopLoadTheirPages() throws Exception {
        String me = Couple.account();
        MainTabActivity main = Couple.logIn(me);
        int id = LoveApplication.getInstance().getUserInfo().getId();
        main.findViewById(R.id.home_btn_fx).performClick();
        Intent toFaxian = shadowOf(main).getNextStartedActivity();
        FaXianActivity faxian = Robolectric.buildActivity(FaXianActivity.class, toFaxian).setup().get();
        WebView web = (WebView) faxian.findViewById(R.id.content_webView);
        String html = page(web, "lab/app/index.php/Index/index/device/1/userid/" + id);
        assertTrue(html, html.contains("<title>发现</title>"));

        // A link of the page opens the detail screen on that page; a share link opens none.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
        assertTrue(link.find());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
        Intent toDetail = shadowOf(faxian).getNextStartedActivity();
        assertEquals(FaXianDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        FaXianDetailActivity detail = Robolectric.buildActivity(FaXianDetailActivity.class, toDetail).setup().get();
        WebView detailWeb = (WebView) detail.findViewById(R.id.content_webView);
        assertEquals(link.group(1), shadowOf(detailWeb).getLastLoadedUrl());
        assertTrue(page(detailWeb, "lab/app/index.php/Index/detail/").contains("发现详情"));
        // A page further on, and the back button: the first page again, in a web view that lives on.
        shadowOf(detailWeb).pushEntryToHistory(link.group(1));
        shadowOf(detailWeb).pushEntryToHistory(Backend.url() + "lab/app/index.php/Index/index/device/1/userid/" + id);
        detail.findViewById(R.id.back_img_btn).performClick();
        assertEquals(link.group(1), detailWeb.getUrl());
        assertFalse(shadowOf(detailWeb).wasDestroyCalled());
        // A page whose address only holds a pay app's scheme opens there like any other.
        String back = Backend.url() + "lab/app/index.php/Index/detail/id/2?back=weixin://dl/business";
        shadowOf(detailWeb).getWebViewClient().shouldOverrideUrlLoading(detailWeb, back);
        assertEquals(back, shadowOf(detailWeb).getLastLoadedUrl());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://sharewx/?title=t&description=d&url=u");
        assertNull(shadowOf(faxian).getNextStartedActivity());
        // With a picture the share waits for it off the main thread, under the loading dialog.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://sharewx/?title=t&description=d&url=u&img=" + Backend.url() + "pics/sea.png");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Backend.await(5000, () -> !ShadowDialog.getLatestDialog().isShowing()));

        // The find tab of the older main screen, the same page as a fragment, and the shop.
        com.zenleren.qinglv.activity.main.MainTabActivity old =
                Robolectric.buildActivity(com.zenleren.qinglv.activity.main.MainTabActivity.class).setup().visible().get();
        old.findViewById(R.id.ll_find).performClick();
        Backend.await(500, () -> false);
        assertTrue(page((WebView) old.findViewById(R.id.content_webView), "lab/app/index.php/Index/index/device/1/userid/" + id)
                .contains("<title>发现</title>"));
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        host.show(new Fragment_Faxian());
        assertTrue(page((WebView) host.findViewById(R.id.content_webView), "lab/app/index.php/Index/index/device/1/userid/" + id)
                .contains("<title>发现</title>"));
        Host shop = Robolectric.buildActivity(Host.class).setup().get();
        shop.show(new Fragment_Liwucang());
        assertTrue(page((WebView) shop.findViewById(R.id.content_webView), "v2/showcase/homepage").contains("<title>礼物仓</title>"));
    }
}
