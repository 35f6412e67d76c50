/*
 * Exercises the complaints circle's post detail: a reader logs in through the log-in screen,
 * comments, embraces and collects on CommentDetailAct, and the backend's counters confirm each
 * step. Other cases open a post made only of a topic name, check comment ordering, nesting, list
 * filters and owner-only deletes straight against the backend through Circle, and open two older
 * detail screens from a post passed in their intent. Posts are made by separate accounts directly
 * on the backend, so the logged-in reader is never their author.
 */
package com.zenleren.qinglv.activity.complains;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.complains.circle.comment.CommentDetailAct;
import com.zenleren.qinglv.bean.complains.topic.ComplainsLastestBean;
import com.zenleren.qinglv.view.emojiview.FeedEditText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A post's detail takes a comment, an embrace and a collect; the rules of comments, replies and deleting. */
@RunWith(RobolectricTestRunner.class)
public class ComplainsDetailTest {
    @BeforeClass
    public static void backend() {
        Backend.url();
    }

    /**
     * The post's detail as the given session sees it, used to read counters and this reader's own
     * flags.
     */
    private static JSONObject detail(String session, String feed) throws Exception {
        return Circle.call("userFeedDetail.open", session, "feedId=" + feed).getJSONObject("obj");
    }

    @Test
    public void aReaderCommentsEmbracesAndCollectsAPost() throws Exception {
        // The post's author is a separate account made directly on the backend; the reader then
        // logs in through the screen.
        String feed = Circle.post(Circle.session(Circle.account()), "婆婆又来催生了");
        Circle.logIn(Circle.account());
        String me = LoveApplication.getInstance().getUserInfo().getAppSessionId();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommentDetailAct.class).putExtra("id", feed);
        CommentDetailAct detail = Robolectric.buildActivity(CommentDetailAct.class, open).setup().get();
        assertTrue(Backend.await(8000, () -> Circle.shown(detail, "婆婆又来催生了") != null));
        android.support.v4.widget.SwipeRefreshLayout pull = (android.support.v4.widget.SwipeRefreshLayout) detail.findViewById(R.id.comment_srl);
        // Set by hand so the test can see onRefresh turn it off.
        pull.setRefreshing(true);
        detail.onRefresh(); // no comments yet: the pull still ends
        assertTrue(Backend.await(5000, () -> !pull.isRefreshing()));

        ((FeedEditText) detail.findViewById(R.id.comment_et)).setText("抱抱你");
        detail.findViewById(R.id.comment_send_bt).performClick();
        assertTrue(Backend.await(8000, () -> Circle.shown(detail, "抱抱你") != null));
        // Checked only after the comment shows, so the latest toast belongs to the send.
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());

        detail.getWindow().getDecorView().findViewById(R.id.complains_item_hug_ll).performClick();
        assertTrue(Backend.await(5000, () -> "1".equals(detail(me, feed).getString("embraceSum"))));
        assertEquals("1", detail(me, feed).getString("isUserEmbrace"));

        detail.getWindow().getDecorView().findViewById(R.id.complains_circle_item__more_iv).performClick();
        // The more button opens a dialog whose collect option is clicked.
        Dialog more = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.complains_colltion).performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.await(5000, () -> "1".equals(detail(me, feed).getString("isUserCollect"))));
        // The one comment sent above is counted in replySum.
        assertEquals("1", detail(me, feed).getString("replySum"));
    }

    @Test
    public void aPostOfOnlyItsTopicsNameOpens() throws Exception {
        // The nanoTime suffix keeps topic names apart between runs.
        String name = "周末去哪儿玩" + System.nanoTime() % 100000;
        String topic = new JSONObject(Backend.post("admin/topic", "topicName=" + name)).getJSONObject("obj").getString("id");
        // The content is only the topic's name, with the topic's id passed in a bracketed list.
        String feed = Circle.call("inputInvitation.open", Circle.session(Circle.account()),
                "content=" + name + "&topics=[" + topic + "]").getJSONObject("obj").getString("id");
        Circle.logIn(Circle.account());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommentDetailAct.class).putExtra("id", feed);
        CommentDetailAct detail = Robolectric.buildActivity(CommentDetailAct.class, open).setup().get();
        assertTrue(Backend.await(8000, () -> Circle.shown(detail, name + " ") != null)); // the topic, as a span
    }

    @Test
    public void repliesNestOnlyOwnersDeleteAndTheListsFilter() throws Exception {
        // Two sessions made directly on the backend; no screen is involved in this test.
        String a = Circle.session(Circle.account()), b = Circle.session(Circle.account());
        String feed = Circle.post(a, "今天被老板骂了");
        String byB = Circle.call("forumFeedCommentInput.open", b, "feedId=" + feed + "&content=别难过").getJSONObject("obj").getString("id");
        String byA = Circle.call("forumFeedCommentInput.open", a, "feedId=" + feed + "&content=谢谢大家").getJSONObject("obj").getString("id");
        // A reply nested under b's comment through parentId.
        Circle.call("forumFeedCommentInput.open", a, "feedId=" + feed + "&content=嗯嗯&parentId=" + byB);
        // Content of only a space ("%20") is refused with this message.
        assertEquals("说点什么吧！", Circle.call("forumFeedCommentInput.open", b, "feedId=" + feed + "&content=%20").getString("message"));
        Circle.call("forumFeedCommentParise.open", a, "feedCommentId=" + byB + "&feedId=" + feed + "&isCancel=1");

        JSONArray latest = Circle.list("selectFeedCommentList.open", b, "feedId=" + feed + "&currentPage=1&pageSize=15");
        // Only the two top-level comments are listed; the newest, a's, comes first and the reply
        // is not counted here.
        assertEquals(2, latest.length());
        assertEquals(byA, latest.getJSONObject(0).getString("id"));
        // childList holds JSON as a string, so it is parsed a second time.
        JSONArray replies = new JSONArray(latest.getJSONObject(1).getString("childList"));
        assertEquals("嗯嗯", replies.getJSONObject(0).getString("content"));
        // The hot list puts b's comment, the one a praised, first.
        assertEquals(byB, Circle.list("selectHotFeedCommentList.open", b, "feedId=" + feed + "&currentPage=1&pageSize=15").getJSONObject(0).getString("id"));
        // This list returns only byA, the one top-level comment written by the post's author.
        JSONArray only = Circle.list("selectFeedCommentFloorPigList.open", b, "feedId=" + feed + "&currentPage=1&pageSize=15");
        assertEquals(1, only.length());
        assertEquals(byA, only.getJSONObject(0).getString("id"));
        // Two comments fit on page one of 15, so page two is empty.
        assertEquals(0, Circle.list("selectFeedCommentList.open", b, "feedId=" + feed + "&currentPage=2&pageSize=15").length());

        assertEquals("只能删除自己的吐槽", Circle.call("delFeed.open", b, "feedId=" + feed).getString("message"));
        assertEquals("只能删除自己的评论", Circle.call("delFeedComment.open", a, "feedId=" + feed + "&commentId=" + byB).getString("message"));
        assertEquals("1", Circle.call("delFeedComment.open", b, "feedId=" + feed + "&commentId=" + byB).getString("success"));
        assertEquals("1", detail(a, feed).getString("replySum")); // its reply went with it
        assertEquals("1", Circle.call("delFeed.open", a, "feedId=" + feed).getString("success"));
        // Once deleted, the post's detail reports it gone.
        assertEquals("该吐槽不存在或已删除", Circle.call("userFeedDetail.open", b, "feedId=" + feed).getString("message"));
    }

    @Test
    public void theOlderDetailScreensOpenFromTheirIntentWithThePostAndItsComments() throws Exception {
        String a = Circle.session(Circle.account());
        String feed = Circle.post(a, "周末又要加班");
        Circle.call("forumFeedCommentInput.open", a, "feedId=" + feed + "&content=辛苦了");
        Circle.logIn(Circle.account());
        String me = LoveApplication.getInstance().getUserInfo().getAppSessionId();
        // The detail is mapped by Gson onto the list item type and passed as the "item" extra.
        ComplainsLastestBean.ObjBean.DataListBean item = new com.google.gson.Gson().fromJson(
                detail(me, feed).toString(), ComplainsLastestBean.ObjBean.DataListBean.class);
        // Two screens with the same simple name in different packages, each built from the same
        // intent.
        for (Class<? extends android.app.Activity> screen : java.util.Arrays.asList(
                com.zenleren.qinglv.activity.complains.circle.CommentDetailActivity.class,
                com.zenleren.qinglv.activity.complains.circle.comment2.CommentDetailActivity.class)) {
            Intent open = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("item", item);
            android.app.Activity old = Robolectric.buildActivity(screen, open).setup().get();
            // The screen's name as the message tells which of the two failed.
            assertTrue(screen.getName(), Backend.await(8000, () -> Circle.shown(old, "周末又要加班") != null
                    && Circle.shown(old, "辛苦了") != null));
        }
    }
}
