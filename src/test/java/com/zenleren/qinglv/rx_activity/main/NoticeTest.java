package com.zenleren.qinglv.rx_activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.notice.NoticeListActivity;
import com.zenleren.qinglv.activity.webview.WebViewActivity;
import com.zenleren.qinglv.bean.db.NoticeItemBean;
import com.zenleren.qinglv.view.jptabbar.JPTabBar;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The notices: the setting tab's unread count and the notice list, against the backend's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
    @BeforeClass
    public static void backend() {
        Backend.url();
    }

    /** NoticeDao and DatabaseHelper keep their instance in static fields, which outlive each test's app and database. */
    @Before
    @After
    public void freshDatabase() throws Exception {
        for (Class<?> c : new Class<?>[]{com.zenleren.qinglv.db.NoticeDao.class, com.zenleren.qinglv.db.DatabaseHelper.class}) {
            // NoticeDao keeps its instance in "dao" and DatabaseHelper in "instance". Clearing
            // both makes the next use open the current test's database.
            java.lang.reflect.Field f = c.getDeclaredField(c.getSimpleName().equals("NoticeDao") ? "dao" : "instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private static String count(MainTabActivity main) {
        TextView t = (TextView) main.findViewById(R.id.tv_msg_count);
        // A hidden badge reads as "", so no unread notices compares as "" rather than "0".
        return t.getVisibility() == android.view.View.VISIBLE ? t.getText().toString() : "";
    }

    /** The notices since startTime that the server counts for the member. */
    private static int serverCount(String id, String startTime) throws Exception {
        return new JSONObject(Backend.post("querySystemMessageCount.open", "type=1&userId=" + id + "&startTime=" + startTime)).getInt("obj");
    }

    @Test
    public void theCountShowsNewNoticesAndDropsByOneForEachRead() throws Exception {
        String a = Couple.account(), b = Couple.account();
        Couple.bind(a, b, 30);
        String id = Couple.member(Couple.session(a), a).getString("id");
        Backend.post("admin/notice", "title=Upgrade" + id + "&summary=tonight&url=http://127.0.0.1/n1&userId=" + id);
        Backend.post("admin/notice", "title=Party" + id + "&summary=come&url=http://127.0.0.1/n2&userId=" + id);
        // another member's notice is not counted
        Backend.post("admin/notice", "title=Other&summary=x&url=http://127.0.0.1/n3&userId=" + Couple.member(Couple.session(b), b).getString("id"));

        final MainTabActivity main = Couple.logIn(a);
        ((JPTabBar) main.findViewById(R.id.tabbar)).getChildAt(3).performClick();
        // The expected count is asked of the server rather than fixed at 2, since its count can
        // hold more than the two posted here. Only the lower bound is checked.
        final int all = serverCount(id, "");
        assertTrue(all >= 2);
        Backend.await(5000, () -> String.valueOf(all).equals(count(main)));
        assertEquals(String.valueOf(all), count(main));

        // the list: opening it marks everything up to now as seen for the server's count
        main.findViewById(R.id.layout_message).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeListActivity.class.getName(), next.getComponent().getClassName());
        final NoticeListActivity list = Robolectric.buildActivity(NoticeListActivity.class, next).setup().get();
        final ListView lv = (ListView) list.findViewById(R.id.listview);
        Backend.await(5000, () -> lv.getAdapter().getCount() == all);
        assertEquals(all, lv.getAdapter().getCount());
        assertEquals("Party" + id, ((NoticeItemBean) lv.getAdapter().getItem(0)).title); // newest first
        // Opening the list must have stored the last-seen time, and the server counts nothing
        // since it.
        assertEquals(0, serverCount(id, com.zenleren.qinglv.helper.PrefUtil.getInstance().getPreferencesVal("sys_msg_count_last_time", "")));

        // reading one opens its page; back on the setting tab the count is one less
        shadowOf(lv).performItemClick(0);
        Intent page = shadowOf(list).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/n2", page.getStringExtra("url"));
        list.finish();
        // Returning from the list makes the main tab recount. Only the one notice read is dropped
        // from the count.
        shadowOf(main).receiveResult(next, Activity.RESULT_CANCELED, null);
        assertEquals(String.valueOf(all - 1), count(main));

        // a notice posted later is counted on top of the unread ones
        Thread.sleep(1100);
        Backend.post("admin/notice", "title=Later&summary=x&url=http://127.0.0.1/n4&userId=" + id);
        MainTabActivity again = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((JPTabBar) again.findViewById(R.id.tabbar)).getChildAt(3).performClick();
        // The expected count is back to all: all - 1 still unread plus the one posted later.
        Backend.await(5000, () -> String.valueOf(all).equals(count(again)));
        assertEquals(String.valueOf(all), count(again));
    }
}
