/*
 * Checks the topic screens of the complaints circle and the circle tab against Backend: screens
 * for what the user sees, Backend replies for the stored state. Helpers switch a ViewPager to a
 * page and return its fragment's view, wait for a list's first rows, drag a list upward at its
 * end, and parse a Backend reply as JSON. Topic and post names carry a number from
 * System.nanoTime, so each test finds its own rows among any others Backend holds. The tests cover
 * opening a topic with its hot and recent posts, picking a topic for a post, following and
 * unfollowing once, and paging the circle's topics to their end.
 */
package com.zenleren.qinglv.rx_activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.complains.circle.ComplainsCircleMainActivity;
import com.zenleren.qinglv.activity.complains.mine.ComplainsTopicFollowActivity;
import com.zenleren.qinglv.activity.complains.topic.ComplainsTopicActivity;
import com.zenleren.qinglv.activity.complains.topic.ComplainsTopicListActivity;
import com.zenleren.qinglv.bean.complains.topic.ComplainsTopicBean;
import com.zenleren.qinglv.view.erecyclerview.AutoRecycleView;
import com.zenleren.qinglv.rx_activity.main.circle.topic.HomeTopicFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Topics (activity.complains.topic) and the followed topics, with the follow and paging rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {
    @BeforeClass
    public static void backend() {
        Backend.url();
    }

    /**
     * Switches the pager, then pauses 300 ms (the await's condition never holds) so the fragment
     * can lay out. The view is then taken from the adapter's fragment for that position.
     */
    private static View page(Activity a, int pager, int page) throws Exception {
        ViewPager vp = (ViewPager) a.findViewById(pager);
        vp.setCurrentItem(page);
        Backend.await(300, () -> false);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(page).getView();
    }

    /**
     * Fails unless, within 3000 ms, the list has an adapter and at least one laid-out row.
     */
    private static RecyclerView list(View page) throws Exception {
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.complains_detail_rv);
        assertTrue(Backend.await(3000, () -> rv.getAdapter() != null && rv.getChildCount() > 0));
        return rv;
    }

    /** A finger drawn up the list from its bottom to its top, after it was scrolled to its last row. */
    private static void drag(RecyclerView list) throws Exception {
        // Scrolls to the last row first so the drag starts with the list at its end; the short
        // pause lets the scroll lay out.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Backend.await(100, () -> false);
        // The finger starts at 90% of the height and ends at 10%, in the middle of the width.
        float x = list.getWidth() / 2f, from = list.getHeight() * 0.9f, to = list.getHeight() * 0.1f;
        long down = android.os.SystemClock.uptimeMillis();
        // Eleven events 16 ms apart: DOWN at i 0, MOVE for i 1 to 9, UP at i 10. With a height of
        // 1000, y runs 900, 820, 740 … 100, so i 5 gives 500.
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(down, down + i * 16, action, x, from + (to - from) * i / 10, 0);
            list.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /**
     * Backend.post returns the reply text. Parsing it as a JSONObject lets the tests read fields
     * such as success, message and obj.
     */
    private static JSONObject reply(String action, String form) throws Exception {
        return new JSONObject(Backend.post(action, form));
    }

    @Test
    public void aTopicOpensFromTheComplaintsCircleWithItsHotAndRecentPostsAndFollows() throws Exception {
        String author = Couple.account(), me = Couple.account();
        // n keeps names unique between runs, so rows can be found by name without matching older
        // topics.
        long n = System.nanoTime() % 1000000;
        String name = "异地的周末" + n;
        // The second topic gets a post that must not appear in the first topic's lists.
        int topic = Circle.topic(name), other = Circle.topic("别的话题" + n);
        Circle.post(author, topic, name, ""); // only the topic's name, as its + button prefills the post
        Circle.post(author, topic, "第一条" + n, "");
        Circle.post(author, topic, "第二条" + n, "");
        Circle.post(author, other, "别处的" + n, "");
        MainTabActivity main = Couple.logIn(me);
        String session = LoveApplication.getInstance().getUserInfo().getAppSessionId();

        // Page 0 of the circle tab holds the entry that opens the complaints circle.
        Circle.page(main, 0).findViewById(R.id.module_item_nmtc).performClick();
        Intent circle = Circle.started(main);
        assertEquals(ComplainsCircleMainActivity.class.getName(), circle.getComponent().getClassName());
        Activity complains = Robolectric.buildActivity(ComplainsCircleMainActivity.class, circle).setup().get();
        // Page 2 of the complaints circle lists topics; this topic's row is found by its name.
        View row = Circle.row(list(page(complains, R.id.complains_vp, 2)), name);
        // 0 followers and 3 posts: the three posts made to this topic, counting the one that holds
        // only its name. The other topic's post is not counted.
        assertEquals("0人关注|3条吐槽", ((TextView) row.findViewById(R.id.circle_topic_feed)).getText().toString());
        row.performClick();
        Intent open = Circle.started(complains);
        assertEquals(ComplainsTopicListActivity.class.getName(), open.getComponent().getClassName());

        ComplainsTopicListActivity detail = Robolectric.buildActivity(ComplainsTopicListActivity.class, open).setup().get();
        TextView desc = (TextView) detail.findViewById(R.id.complains_topic_desc_tv);
        // The server fills in the description after the screen opens, so it is awaited. It is the
        // topic name with 说说 in front.
        assertTrue(Backend.await(3000, () -> ("说说" + name).equals(desc.getText().toString())));
        assertEquals(name, ((TextView) detail.findViewById(R.id.complains_title)).getText().toString());
        RecyclerView hot = list(page(detail, R.id.vp_topic_main, 0));
        assertNotNull(Circle.row(hot, "第一条" + n));
        assertNotNull(Circle.row(hot, "第二条" + n));
        // The hot page holds posts of this topic only.
        assertNull(Circle.row(hot, "别处的" + n));
        RecyclerView recent = list(page(detail, R.id.vp_topic_main, 1));
        assertNotNull(Circle.text(recent.getChildAt(0), "第二条" + n)); // newest first
        assertNull(Circle.row(recent, "别处的" + n));

        View follow = detail.findViewById(R.id.complains_topic_follow_bt);
        follow.performClick();
        // Each tap toggles the follow on the server. getCreatedFromResId shows the background
        // switching between the _s drawable and the _n drawable to match.
        assertTrue(Backend.await(3000, () -> "1".equals(Circle.topicRow(session, topic).getString("isUserFollow"))));
        assertEquals(R.drawable.tc_topic_attention_s, shadowOf(follow.getBackground()).getCreatedFromResId());
        follow.performClick();
        assertTrue(Backend.await(3000, () -> "0".equals(Circle.topicRow(session, topic).getString("isUserFollow"))));
        assertEquals(R.drawable.tc_topic_attention_n, shadowOf(follow.getBackground()).getCreatedFromResId());
    }

    @Test
    public void thePostingTopicPickerListsTheNewestTopicAndHandsItBack() throws Exception {
        String name = "挑一个话题" + System.nanoTime() % 1000000;
        int topic = Circle.topic(name);
        Couple.logIn(Couple.account());
        // The picker loads topics when it opens, and its first row must be the topic just made.
        ComplainsTopicActivity picker = Robolectric.buildActivity(ComplainsTopicActivity.class).setup().get();
        RecyclerView list = (RecyclerView) picker.findViewById(R.id.complains_circle_list);
        assertTrue(Backend.await(3000, () -> list.getChildCount() > 0));
        assertNotNull(Circle.text(list.getChildAt(0), name)); // newest first
        // A pull with the network down ends.
        String backend = Backend.url();
        // Port 1 on the loopback address makes the refresh's request fail.
        System.setProperty("qinglv.host", "http://127.0.0.1:1/");
        try {
            AutoRecycleView pull = (AutoRecycleView) picker.findViewById(R.id.complains_topic_arv);
            // Setting refreshing by hand plays the part of a pull, so the wait checks that the
            // failure path clears it.
            pull.setRefreshing(true);
            picker.onRefresh();
            assertTrue(Backend.await(3000, () -> !pull.isRefreshing()));
        } finally {
            System.setProperty("qinglv.host", backend);
        }
        picker.onRefresh();
        assertTrue(Backend.await(3000, () -> list.getChildCount() > 0));
        // Tapping a row finishes the picker with result TOPIC_FINISH and the chosen topic in the
        // serializable extra topicBean.
        list.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        assertEquals(ComplainsTopicActivity.TOPIC_FINISH, shadowOf(picker).getResultCode());
        ComplainsTopicBean.TopicBean picked = (ComplainsTopicBean.TopicBean) shadowOf(picker).getResultIntent().getSerializableExtra("topicBean");
        assertEquals(topic, picked.getTopicId());
    }

    @Test
    public void aTopicIsFollowedOnceListedAmongMineAndUnfollowedOnce() throws Exception {
        String me = Couple.account();
        String name = "只关注一次" + System.nanoTime() % 1000000;
        int topic = Circle.topic(name);
        MainTabActivity main = Couple.logIn(me);
        String session = LoveApplication.getInstance().getUserInfo().getAppSessionId();
        // Page 2 of the circle tab lists topics, each row with its own follow button.
        RecyclerView topics = (RecyclerView) Circle.page(main, 2).findViewById(R.id.complains_detail_rv);
        assertTrue(Backend.await(3000, () -> topics.getAdapter() != null));
        Circle.row(topics, name).findViewById(R.id.circle_show_follow_bt).performClick();
        assertTrue(Backend.await(3000, () -> "1".equals(Circle.topicRow(session, topic).getString("followSum"))));

        // The same follow again (another screen still showing the topic unfollowed) changes nothing.
        JSONObject again = reply("topicFollow.open", "appSessionId=" + session + "&topicId=" + topic);
        // Backend refuses a second follow with success "0" and leaves followSum at 1. An unknown
        // topic id is refused as well.
        assertEquals("0", again.getString("success"));
        assertEquals("已关注", again.getString("message"));
        assertEquals("1", Circle.topicRow(session, topic).getString("followSum"));
        assertEquals("0", reply("topicFollow.open", "appSessionId=" + session + "&topicId=999999").getString("success"));

        Activity mine = Robolectric.buildActivity(ComplainsTopicFollowActivity.class).setup().get();
        // The followed-topics screen lists what the user follows; this topic shows 1 follower and
        // no posts.
        RecyclerView followed = list(mine.findViewById(R.id.complians_follow_topic_afl));
        View row = Circle.row(followed, name);
        assertEquals("1人关注|0条吐槽", ((TextView) row.findViewById(R.id.circle_topic_feed)).getText().toString());
        row.findViewById(R.id.circle_show_follow_bt).performClick();
        assertTrue(Backend.await(3000, () -> "0".equals(Circle.topicRow(session, topic).getString("followSum"))));
        // A second cancel is answered with a message and leaves followSum at 0.
        JSONObject twice = reply("topicCancelFollow.open", "appSessionId=" + session + "&topicId=" + topic);
        assertEquals("未关注", twice.getString("message"));
        assertEquals("0", Circle.topicRow(session, topic).getString("followSum"));

        Activity reopened = Robolectric.buildActivity(ComplainsTopicFollowActivity.class).setup().get();
        // A plain 2-second pause: a list that should end up without the row gives no condition to
        // wait for.
        Backend.await(2000, () -> false);
        RecyclerView none = (RecyclerView) reopened.findViewById(R.id.complains_detail_rv);
        assertNull(Circle.row(none, name));
    }

    @Test
    public void theCircleTopicsPageUntilTheEndAndNoFurther() throws Exception {
        String me = Couple.account();
        String session = Couple.session(me);
        // Counts the topics Backend already holds by asking page after page until one returns
        // fewer than 15 rows, the page size the test assumes.
        int total = 0;
        for (int page = 1; ; page++) {
            int rows = reply("homeTopics.open", "appSessionId=" + session + "&currentPage=" + page).getJSONObject("obj").getJSONArray("dataList").length();
            total += rows;
            if (rows < 15) break;
        }
        // A whole number of full pages, so the last page asked for is one past the end.
        for (int add = (15 - total % 15) % 15 + (total < 30 ? 15 : 0); add > 0; add--, total++) Circle.topic("翻页" + System.nanoTime() % 1000000);
        // The additions above make total a multiple of 15 and at least 30. With 37 topics, (15 −
        // 37 % 15) % 15 = 8 are added to reach 45; with 20, 10 + 15 are added to reach 45; with
        // 30, none are added. The page after the last full one (page 4 for 45 topics) must come
        // back empty.
        JSONArray past = reply("homeTopics.open", "appSessionId=" + session + "&currentPage=" + (total / 15 + 1)).getJSONObject("obj").getJSONArray("dataList");
        assertEquals(0, past.length());

        MainTabActivity main = Couple.logIn(me);
        View page = Circle.page(main, 2);
        RecyclerView topics = (RecyclerView) page.findViewById(R.id.complains_detail_rv);
        // The fragment is reached through the tab tagged tab2 and its pager's adapter at position
        // 2, so its list adapter and hasMore flag can be read.
        HomeTopicFragment fragment = (HomeTopicFragment) ((FragmentPagerAdapter) ((ViewPager) main.getSupportFragmentManager()
                .findFragmentByTag("tab2").getView().findViewById(R.id.circle_main_vp)).getAdapter()).getItem(2);
        assertTrue(Backend.await(3000, () -> fragment.getCircleListAdapter() != null));
        // At most total/15 + 2 drags (5 for 45 topics), stopping once hasMore turns false. Each
        // drag waits for more rows or for the end.
        for (int i = 0; i < total / 15 + 2 && fragment.getHasMore(); i++) {
            int before = fragment.getCircleListAdapter().getItemCount();
            drag(topics);
            Backend.await(3000, () -> fragment.getCircleListAdapter().getItemCount() > before || !fragment.getHasMore());
        }
        // Paging must stop with hasMore false and exactly total rows loaded.
        assertFalse(fragment.getHasMore());
        assertEquals(total, fragment.getCircleListAdapter().getItemCount());
    }
}
