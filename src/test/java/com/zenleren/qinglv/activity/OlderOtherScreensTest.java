/*
 * Robolectric tests that drive older screens against the backend reached through Backend: settings
 * and intro, location sending and the map, a couple's zone, date types and the circle, phone
 * binding, the photo pickers, the viewer and crop. Each test makes fresh accounts whose phone
 * numbers come from the shared counter `next`, often pairs and logs one in, then builds screens,
 * clicks views and checks toasts, view texts or the state the backend reports. Backend.await polls
 * a condition until it holds or its timeout in milliseconds runs out, which covers replies that
 * arrive asynchronously. Global state a test changes (system properties, System.out, the
 * application's cached location) is put back in finally blocks.
 */
package com.zenleren.qinglv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity._7zui8she._7zui8sheSpaceActivity;
import com.zenleren.qinglv.activity.crop.CropScreenActivity;
import com.zenleren.qinglv.activity.main.UserBindPhoneActivity;
import com.zenleren.qinglv.activity.photo.PhotoBucketsActivity;
import com.zenleren.qinglv.activity.photo.PhotoSelectedActivity;
import com.zenleren.qinglv.activity.photo.ScanPhotoActivity;
import com.zenleren.qinglv.activity.setting.CommonActivity;
import com.zenleren.qinglv.activity.setting.YongHuActivity;
import com.zenleren.qinglv.activity.social.CommunityMainActivity;
import com.zenleren.qinglv.activity.yue_hui_ba.PublishYueHuiActivity;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.helper.album.ImageBucket;
import com.zenleren.qinglv.model.Location;
import com.zenleren.qinglv.model.UserInfo;
import com.zenleren.qinglv.rx_activity.login.LoginActivityTest;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.phone.MediaStoreProvider;

/** The remaining older screens (couple circle, zone, bind phone, date types, location, map, common settings, photo pickers, crop). */
@RunWith(RobolectricTestRunner.class)
public class OlderOtherScreensTest {
    /**
     * Seeded from nanoTime modulo 10,000,000 so numbers differ between runs; incrementAndGet gives
     * each call its own number, e.g. a seed of 1234567 makes the first phone "136" + "01234568".
     */
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 10000000));

    @BeforeClass
    public static void backend() {
        // Runs once before any test of the class, ahead of every Backend call below.
        Backend.url();
    }

    private static String account() throws Exception {
        String phone = "136" + String.format("%08d", next.incrementAndGet());
        // The password "123456" set here is the one logIn uses later.
        LoginActivityTest.account(phone, "123456");
        return phone;
    }

    /** A couple; the first logged in through the log-in screen. */
    private static String coupleLoggedIn() throws Exception {
        String me = account(), partner = account();
        // The two accounts are paired on the backend before the first logs in, so the session the
        // app holds belongs to a member of a couple.
        Backend.post("admin/couple", "phoneA=" + me + "&phoneB=" + partner);
        LoginActivityTest.logIn(me, "123456");
        return me;
    }

    private static boolean toast(String text) throws Exception {
        // Only the most recent toast is checked, so a later toast hides an earlier one; returns
        // false if the text has not shown within 5 seconds.
        return Backend.await(5000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theCommonSettingsClearTheCacheAndTheMessagesAndTheIntroShowsItsText() throws Exception {
        CommonActivity common = Robolectric.buildActivity(CommonActivity.class).setup().get();
        common.openOrCreateDatabase("couple.db", Context.MODE_PRIVATE, null).close();
        common.findViewById(R.id.layout_clear_message).performClick();
        assertFalse(common.getDatabasePath("couple.db").exists());
        assertTrue(toast("缓存清理成功"));
        // Both clicks show the same text, so without this reset the second check could pass on the
        // first toast.
        ShadowToast.reset();
        common.findViewById(R.id.layout_clear_cache).performClick();
        assertTrue(toast("缓存清理成功"));

        YongHuActivity intro = Robolectric.buildActivity(YongHuActivity.class).setup().get();
        assertEquals("功能介绍", ((TextView) intro.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(((TextView) intro.findViewById(R.id.tv_content)).getText().length() > 0);
    }

    @Test
    public void theLocationIsSentToThePartnerAndAPlaceOpensOnTheMap() throws Exception {
        coupleLoggedIn();
        String session = LoveApplication.getInstance().getUserInfo().getAppSessionId();
        // The test relies on the location screen taking its fix from these properties rather than
        // a device location.
        String[][] fix = {{"qinglv.lat", "30.27"}, {"qinglv.lng", "120.15"}, {"qinglv.city", "杭州"}, {"qinglv.addr", "西湖"}};
        for (String[] p : fix) System.setProperty(p[0], p[1]);
        try {
            LocationActivity location = Robolectric.buildActivity(LocationActivity.class).setup().get();
            TextView mine = location.findViewById(R.id.tv_my_location);
            assertTrue(Backend.await(3000, () -> "西湖".equals(mine.getText().toString())));
            location.findViewById(R.id.btn_send_location).performClick();
            assertTrue(toast("位置已发送"));
            // The send must have stored the city on the member's own record, read back through the
            // same session.
            assertEquals("杭州", new JSONObject(Backend.post("memberInfo.open", "appSessionId=" + session)).getJSONObject("obj").getString("city"));
        } finally {
            // Cleared even when an assertion fails, so later tests do not inherit this fix or the
            // cached location.
            for (String[] p : fix) System.clearProperty(p[0]);
            LoveApplication.getInstance().mLocation = null;
        }

        Location place = new Location();
        place.lat = 30.27;
        place.lng = 120.15;
        place.detail = "西湖";
        BaiduMapWebViewActivity map = Robolectric.buildActivity(BaiduMapWebViewActivity.class,
                new Intent(LoveApplication.getInstance(), BaiduMapWebViewActivity.class).putExtra("location", place)).setup().get();
        String url = shadowOf((WebView) map.findViewById(R.id.content_webView)).getLastLoadedUrl();
        assertTrue(url, url.contains("location=30.27,120.15"));
        assertTrue(Robolectric.buildActivity(BaiduMapWebViewActivity.class).setup().get().isFinishing()); // no place: nothing to show
    }

    @Test
    public void aCouplesZoneListsItsPublicDiariesAndTheDateTypesAndCircleOpen() throws Exception {
        String me = coupleLoggedIn();
        String session = LoveApplication.getInstance().getUserInfo().getAppSessionId();
        int myId = LoveApplication.getInstance().getUserInfo().getId();
        // A diary with privacy=1, its content tagged with the phone, written for the logged-in
        // member directly on the backend.
        Backend.post("submitDiaryOss.open", "appSessionId=" + session + "&id=&content=zone-" + me + "&privacy=1&weather=1&typeId=1&subjectId=&address=&isChangeImage=0&ossPaths=");
        // A third account logs in so the zone is viewed by someone other than its owner, addressed
        // by memid.
        LoginActivityTest.logIn(account(), "123456");
        _7zui8sheSpaceActivity zone = Robolectric.buildActivity(_7zui8sheSpaceActivity.class,
                new Intent(LoveApplication.getInstance(), _7zui8sheSpaceActivity.class).putExtra("ctype", "1").putExtra("name", "zone").putExtra("memid", myId)).setup().get();
        ListView list = zone.findViewById(R.id.mListView);
        // More rows than headers and footers means at least one diary row has arrived.
        assertTrue(Backend.await(5000, () -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount()));

        PublishYueHuiActivity types = Robolectric.buildActivity(PublishYueHuiActivity.class).setup().get();
        GridView grid = types.findViewById(R.id.gridView1);
        View cell = grid.getAdapter().getView(1, null, grid);
        cell.findViewById(R.id.layout_1).performClick();
        assertTrue(grid.getAdapter().getView(1, cell, grid).findViewById(R.id.layout_1).isSelected());

        CommunityMainActivity circle = Robolectric.buildActivity(CommunityMainActivity.class).setup().get();
        assertEquals("情侣圈", ((TextView) circle.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void aSignedInAccountWithoutPhoneBindsOneWithTheSmsCode() throws Exception {
        // The prefix 135 keeps these numbers apart from the 136 numbers of account().
        String phone = "135" + String.format("%08d", next.incrementAndGet());
        // autoLogin with a uid and type=3 yields a signed-in account with no phone; its obj is
        // parsed into UserInfo.
        UserInfo u = new com.google.gson.Gson().fromJson(new JSONObject(Backend.post("autoLogin.open",
                "uid=qq-older-" + phone + "&type=3&nickname=Old")).getJSONObject("obj").toString(), UserInfo.class);
        // Stored both in the login store and in the application so the bind screen finds a
        // signed-in user.
        StoreLoginHelper.writeuserinfo(u);
        LoveApplication.getInstance().setUserInfo(u);
        UserBindPhoneActivity bind = Robolectric.buildActivity(UserBindPhoneActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.phone)).setText(phone);
        // Pressed with no code entered, the bind is refused before any code is sent.
        bind.findViewById(R.id.btn_bind).performClick();
        assertTrue(toast("请输入验证码"));

        PrintStream out = System.out;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        // Copies every byte written to System.out into a buffer as well, so the backend's printed
        // SMS line can be searched; the stream flushes automatically.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                console.write(b);
            }
        }, true));
        String code;
        try {
            bind.findViewById(R.id.click_code).performClick();
            // Matches a line "[sms] <phone> code <digits>"; the first match's digits become the
            // code.
            Pattern sms = Pattern.compile("\\[sms] " + phone + " code (\\d+)");
            assertTrue(Backend.await(5000, () -> sms.matcher(console.toString("UTF-8")).find()));
            Matcher m = sms.matcher(console.toString("UTF-8"));
            m.find();
            code = m.group(1);
        } finally {
            // Restored even if the wait fails, so other tests do not keep writing into the buffer.
            System.setOut(out);
        }
        // The condition is always false, so this just waits the full 500 ms.
        Backend.await(500, () -> false);
        ((EditText) bind.findViewById(R.id.code)).setText(code);
        bind.findViewById(R.id.btn_bind).performClick();
        assertTrue(toast("号码绑定完成"));
        assertTrue(bind.isFinishing());
        // After binding, the application's user carries the new phone.
        assertEquals(phone, LoveApplication.getInstance().getUserInfo().phone);
    }

    @Test
    public void thePhotoPickersHandThePickedPictureOnAndTheViewerAndCropShowIt() throws Exception {
        // Registers MediaStoreProvider under the MediaStore authority so the pickers' media
        // queries reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // A unique album name lets the bucket scan find only this run's picture.
        String album = "older" + next.incrementAndGet();
        File f = File.createTempFile("pick", ".png");
        Bitmap bmp = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream o = new FileOutputStream(f)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        // The absolute path returned here is what the picker must hand back.
        String path = MediaStoreProvider.put(f, album).getAbsolutePath();

        PhotoBucketsActivity buckets = Robolectric.buildActivity(PhotoBucketsActivity.class,
                new Intent(LoveApplication.getInstance(), PhotoBucketsActivity.class).putExtra("selectedTotal", 8)).setup().get();
        GridView grid = buckets.findViewById(R.id.gridview);
        int at = -1;
        // Scans every bucket; at keeps the last match and stays -1 when none matches.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (album.equals(((ImageBucket) grid.getAdapter().getItem(i)).bucketName)) at = i;
        }
        assertTrue(at >= 0);
        grid.performItemClick(null, at, at);
        // The intent the bucket screen started is reused, extras and all, to build the next
        // screen.
        Intent open = shadowOf(buckets).getNextStartedActivity();
        assertEquals(PhotoSelectedActivity.class.getName(), open.getComponent().getClassName());

        PhotoSelectedActivity pick = Robolectric.buildActivity(PhotoSelectedActivity.class, open).setup().get();
        ArrayList<String> got = new ArrayList<>();
        // Collects the "selected" list from the broadcast the picker sends on finishing.
        pick.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.addAll(intent.getStringArrayListExtra("selected"));
            }
        }, new IntentFilter("com.zenleren.qinglv.notify.photo"));
        GridView photos = pick.findViewById(R.id.gridview);
        assertEquals(1, photos.getAdapter().getCount());
        photos.performItemClick(null, 0, 0);
        assertEquals("完成(1/1)", ((TextView) pick.findViewById(R.id.tv_right)).getText().toString());
        pick.findViewById(R.id.tv_right).performClick();
        // Always waits the full 300 ms so the broadcast can be delivered before checking.
        Backend.await(300, () -> false);
        assertTrue(got.toString(), got.contains(path));
        assertTrue(pick.isFinishing());
        // Finishing the pick also closes the bucket screen beneath it.
        assertTrue(buckets.isFinishing());

        ArrayList<String> list = new ArrayList<>();
        list.add(path);
        ScanPhotoActivity scan = Robolectric.buildActivity(ScanPhotoActivity.class,
                new Intent(LoveApplication.getInstance(), ScanPhotoActivity.class).putStringArrayListExtra("image_list", list)).setup().get();
        assertEquals(1, ((ViewPager) scan.findViewById(R.id.vPager)).getAdapter().getCount());

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The same bitmap, re-encoded as PNG bytes, is passed as crop_image; visible() attaches
        // the window so the crop view has a layout.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, png);
        CropScreenActivity crop = Robolectric.buildActivity(CropScreenActivity.class,
                new Intent(LoveApplication.getInstance(), CropScreenActivity.class).putExtra("crop_image", png.toByteArray())).setup().visible().get();
        crop.findViewById(R.id.crop_ok).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // The result carries the path of the cropped file, which must exist with some content.
        String cropped = shadowOf(crop).getResultIntent().getStringExtra("crop_path");
        assertNotNull(cropped);
        assertTrue(new File(cropped).length() > 0);
    }
}
