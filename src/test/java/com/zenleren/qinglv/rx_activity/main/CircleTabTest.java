/*
 * Exercises the circle tab against live server data: a topic and a post are created on the server,
 * then a second account logs in and pages through the tab's ViewPager. Each page is checked
 * against what the server reports: the module's feed count, the module names, a topic's follower
 * count toggled by follow and unfollow, and a post's photo opening the photo viewer. Follow state
 * is read back from the server's topic listing rather than from the screen.
 */
package com.zenleren.qinglv.rx_activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.rx_activity.main.circle.hot.HomePhotoActivity;
import com.zenleren.qinglv.rx_activity.main.circle.module_old.love_circle.LoveCircleMainActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The circle tab (rx_activity.main.circle): modules, topics with follow and unfollow, the hot feed and its photo viewer, the love circle. */
@RunWith(RobolectricTestRunner.class)
public class CircleTabTest {
    @BeforeClass
    public static void backend() {
        // Resolves the backend address before the test builds photo addresses from it.
        Backend.url();
    }

    @Test
    public void theCircleTabFillsFromTheServerFollowsATopicAndOpensAPhotoAndTheLoveCircle() throws Exception {
        String author = Couple.account(), me = Couple.account();
        // Suffixes from the clock make the topic name and post text unlikely to match rows left by
        // earlier runs, since rows are found by their text.
        String name = "周末去哪儿" + System.nanoTime() % 1000000, content = "想去看海" + System.nanoTime() % 1000000;
        int topic = Circle.topic(name);
        String photo = Backend.url() + "pics/sea.png";
        // The post comes from another account, so the logged-in user sees it only through the
        // topic and the hot feed.
        Circle.post(author, topic, content, photo);
        MainTabActivity main = Couple.logIn(me);
        String session = LoveApplication.getInstance().getUserInfo().getAppSessionId();

        View modules = Circle.page(main, 0);
        // The expected count is asked from the server at test time, so the screen must show
        // exactly the server's current value.
        String today = new JSONObject(Backend.post("getModuleFeedSum.open", "moduleId=1")).get("obj").toString();
        assertTrue(Backend.await(3000, () -> today.equals(((TextView) modules.findViewById(R.id.complains_feed_num)).getText().toString())));
        modules.findViewById(R.id.module_item_love).performClick(); // the community login of the log-in holds
        assertEquals(LoveCircleMainActivity.class.getName(), Circle.started(main).getComponent().getClassName());

        View list = Circle.page(main, 1);
        assertTrue(Backend.await(3000, () -> Circle.text(list, "吐槽圈") != null && Circle.text(list, "恋人圈") != null));

        RecyclerView topics = (RecyclerView) Circle.page(main, 2).findViewById(R.id.complains_detail_rv);
        assertTrue(Backend.await(3000, () -> topics.getAdapter() != null));
        // The topic is reached by scrolling, as a user would, because its position in the list is
        // not fixed.
        View row = Circle.row(topics, name);
        // A new topic starts with no followers and the one post made above.
        assertEquals("0人关注|1条吐槽", ((TextView) row.findViewById(R.id.circle_topic_feed)).getText().toString());
        row.findViewById(R.id.circle_show_follow_bt).performClick();
        // The follow is checked on the server by paging homeTopics.open until the topic appears.
        assertTrue(Backend.await(3000, () -> "1".equals(Circle.topicRow(session, topic).getString("followSum"))));
        assertEquals("1", Circle.topicRow(session, topic).getString("isUserFollow"));
        // The row is looked up again by scrolling rather than reusing the earlier view, before it
        // is clicked to unfollow.
        Circle.row(topics, name).findViewById(R.id.circle_show_follow_bt).performClick();
        assertTrue(Backend.await(3000, () -> "0".equals(Circle.topicRow(session, topic).getString("followSum"))));

        RecyclerView hot = (RecyclerView) Circle.page(main, 3).findViewById(R.id.complains_detail_rv);
        assertTrue(Backend.await(3000, () -> hot.getAdapter() != null));
        View post = Circle.row(hot, content);
        assertNotNull(post);
        assertNotNull(Circle.text(post, "0次回复"));
        RecyclerView photos = (RecyclerView) post.findViewById(R.id.complains_circle_item_photo_nsg);
        // The post was made with one image address, so its grid holds one cell.
        assertEquals(1, photos.getAdapter().getItemCount());
        photos.getChildAt(0).findViewById(R.id.complaisn_photo).performClick();
        Intent viewer = Circle.started(main);
        assertEquals(HomePhotoActivity.class.getName(), viewer.getComponent().getClassName());
        HomePhotoActivity shown = Robolectric.buildActivity(HomePhotoActivity.class, viewer).setup().get();
        // The viewer's pager gets one page for the post's single photo.
        assertEquals(1, ((ViewPager) shown.findViewById(R.id.complains_photo_vp)).getAdapter().getCount());
    }
}
