package com.zenleren.qinglv.rx_activity.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.view.jptabbar.JPTabBar;

import org.json.JSONArray;
import org.json.JSONObject;

/** The circle tab's pages and the community's lists as the user reaches them, and topics and posts on the backend's stand-in. */
final class Circle {
    /** Opens the circle tab and shows its page (0 modules, 1 module list, 2 topics, 3 hot feed); the page's view. */
    static View page(MainTabActivity main, int page) throws Exception {
        ((JPTabBar) main.findViewById(R.id.tabbar)).getChildAt(2).performClick();
        // Gives the tab's fragment time to attach before its view is looked up.
        Backend.await(300, () -> false);
        // The circle tab's fragment is found by tag "tab2". Its view must already exist.
        ViewPager vp = (ViewPager) main.getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(R.id.circle_main_vp);
        vp.setCurrentItem(page);
        Backend.await(300, () -> false);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(page).getView();
    }

    /** A new topic (a unique name); its id. */
    static int topic(String name) throws Exception {
        // Topic names are expected to be unique; the new topic's id is returned.
        return new JSONObject(Backend.post("admin/topic", "topicName=" + name + "&topicDetail=说说" + name))
                .getJSONObject("obj").getInt("id");
    }

    /** A post by the member of that phone in the topic (module 1), with photos (addresses joined by commas) or none. */
    static void post(String phone, int topic, String content, String images) throws Exception {
        // The member's id is looked up through that phone's own session.
        int member = Couple.member(Couple.session(phone), phone).getInt("id");
        Backend.post("admin/feed", "memberId=" + member + "&topicId=" + topic + "&moduleId=1&content=" + content + "&images=" + images);
    }

    /** The topic's row as the server lists it to that session (homeTopics.open, every page), or null. */
    static JSONObject topicRow(String session, int topic) throws Exception {
        // Walks pages from 1 and stops only at an empty page.
        for (int page = 1; ; page++) {
            JSONArray rows = new JSONObject(Backend.post("homeTopics.open", "appSessionId=" + session + "&currentPage=" + page))
                    .getJSONObject("obj").getJSONArray("dataList");
            if (rows.length() == 0) return null;
            for (int i = 0; i < rows.length(); i++) if (rows.getJSONObject(i).getInt("id") == topic) return rows.getJSONObject(i);
        }
    }

    /** Scrolls the list until a row shows the text, as a user looks for it; that row, or null. */
    static View row(RecyclerView list, String text) throws Exception {
        // The count is read once, so rows added while scrolling are not visited. Without an
        // adapter nothing is scanned.
        int n = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int i = 0; i < n; i++) {
            list.scrollToPosition(i);
            // Lets the list lay out the scrolled-to rows before their children are checked.
            Backend.await(100, () -> false);
            for (int c = 0; c < list.getChildCount(); c++) {
                if (text(list.getChildAt(c), text) != null) return list.getChildAt(c);
            }
        }
        return null;
    }

    /** The shown TextView with exactly that text under root, or null. */
    static TextView text(View root, String text) {
        return com.zenleren.qinglv.activity.ji_nian_ri.Couple.text(root, text);
    }

    static Intent started(android.app.Activity a) {
        // Takes the next started activity off the queue, so the same intent is not returned twice.
        return shadowOf(a).getNextStartedActivity();
    }
}
