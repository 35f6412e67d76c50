/*
 * Checks the "mine" screens of the complaints circle against a live backend. One account posts; a
 * second account embraces it, comments on it and posts its own complaint; then the first account,
 * logged in on the app, collects that second post. Four activities are built in turn, and each is
 * polled until the expected count or text appears. Last, the comment count is clicked, and a
 * direct count query confirms that the new counts were reset while the embrace total kept its
 * value.
 */
package com.zenleren.qinglv.activity.complains;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.complains.mine.ComplainsCommentAct;
import com.zenleren.qinglv.activity.complains.mine.ComplainsMineALLActivity;
import com.zenleren.qinglv.activity.complains.mine.ComplainsMineActivity;
import com.zenleren.qinglv.activity.complains.mine.ComplainsUserFollowActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My posts, the comments I got, the posts I collected and the embrace count; the new counts clear. */
@RunWith(RobolectricTestRunner.class)
public class ComplainsMineTest {
    @BeforeClass
    public static void backend() {
        Backend.url();
    }

    @Test
    public void mineShowsMyPostsTheCommentsIGotWhatICollectedAndMyEmbraces() throws Exception {
        // The phone number is kept because this account must later be logged in on the app. The
        // sessions made here serve only the direct backend calls.
        String phone = Circle.account();
        String mineFeed = Circle.post(Circle.session(phone), "他打呼噜太响了");
        String other = Circle.session(Circle.account());
        // With the comment below, this gives the first account exactly one embrace and one
        // comment. Those are the two counts the mine screen must show.
        Circle.call("embraceFeed.open", other, "feedId=" + mineFeed + "&isCancel=1");
        Circle.call("forumFeedCommentInput.open", other, "feedId=" + mineFeed + "&content=买个耳塞吧");
        String theirs = Circle.post(other, "她总抢被子");
        // The app's own session is read back after the login, so the collect call below acts as
        // the logged-in user.
        Circle.logIn(phone);
        String me = LoveApplication.getInstance().getUserInfo().getAppSessionId();
        Circle.call("collectFeed.open", me, "feedId=" + theirs + "&isCancel=1");

        ComplainsMineActivity mine = Robolectric.buildActivity(ComplainsMineActivity.class).setup().get();
        // The counts load asynchronously, so the embrace sum is polled for up to 5 s. The comment
        // count is then read without a wait.
        assertTrue(Backend.await(5000, () -> "1".equals(((TextView) mine.findViewById(R.id.complains_user_em_sum)).getText().toString())));
        assertEquals("1", ((TextView) mine.findViewById(R.id.complains_comment_tv)).getText().toString());

        ComplainsMineALLActivity posts = Robolectric.buildActivity(ComplainsMineALLActivity.class).setup().get();
        assertTrue(Backend.await(5000, () -> Circle.shown(posts, "他打呼噜太响了") != null));
        // Only the account's own posts may appear here: the other account's post, collected below,
        // must be absent.
        assertNull(Circle.shown(posts, "她总抢被子"));
        ComplainsCommentAct comments = Robolectric.buildActivity(ComplainsCommentAct.class).setup().get();
        assertTrue(Backend.await(5000, () -> Circle.shown(comments, "买个耳塞吧") != null));
        ComplainsUserFollowActivity collected = Robolectric.buildActivity(ComplainsUserFollowActivity.class).setup().get();
        assertTrue(Backend.await(5000, () -> Circle.shown(collected, "她总抢被子") != null));

        // The badge asks for the counts with isClear 1: the new ones start again, the total stays.
        mine.findViewById(R.id.complains_comment_tv).performClick();
        // The condition never holds, so this call only gives the click's request time; its result
        // is ignored.
        Backend.await(1000, () -> false);
        // isClear=0 reads the counts without clearing them again, so the totals seen are what the
        // click left: 1 embrace overall, with 0 new comments and 0 new embraces.
        JSONObject sums = Circle.call("userEmbraceSum.open", me, "isClear=0").getJSONObject("obj");
        assertEquals("1", sums.getString("userEmbraceSum"));
        assertEquals("0", sums.getString("newFeedCommentSum"));
        assertEquals("0", sums.getString("newUserEmbraceSum"));
    }
}
