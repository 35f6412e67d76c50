/*
 * Drives the complaint post screen under Robolectric and checks what reaches the backend. Media
 * are injected by filling the static holders that the photo picker and the voice recorder would
 * fill. The release button is then clicked, and the test waits for the screen to finish. Results
 * are read back through queryUserFeedList.open. The third test covers refusals, both on the screen
 * and in direct backend calls, and the paging of the feed lists.
 */
package com.zenleren.qinglv.activity.complains;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.complains.circle.ComplainsCircleMainActivity;
import com.zenleren.qinglv.activity.complains.voice.ComplainsTextVoiceActivity;
import com.zenleren.qinglv.activity.complains.voice.ComplainsVoiceInterface;
import com.zenleren.qinglv.activity.complains.voice.ComplainsVoiceListener;
import com.zenleren.qinglv.adapter.complains.GirdItemAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** A complaint with a photo is sent from the post screen and shows under 最新; the post's rules. */
@RunWith(RobolectricTestRunner.class)
public class ComplainsPostTest {
    @BeforeClass
    public static void backend() {
        Backend.url();
    }

    @Test
    public void aPostWithAPhotoShowsUnderTheNewest() throws Exception {
        String me = Circle.account();
        Circle.logIn(me);
        // The circle screen is built before the post exists, so finding the text later means its
        // list picked the new post up.
        ComplainsCircleMainActivity circle = Robolectric.buildActivity(ComplainsCircleMainActivity.class).setup().get();
        ComplainsTextVoiceActivity post = Robolectric.buildActivity(ComplainsTextVoiceActivity.class).setup().get();
        GirdItemAdapter.mSelectedImage.add(file(".jpg")); // as the photo picker leaves it
        ((EditText) post.findViewById(R.id.et_complain_text)).setText("他又把袜子扔在沙发上");
        post.findViewById(R.id.complains_release).performClick();
        // Release works asynchronously. The screen finishing is taken as the sign the upload and
        // post completed, waited for up to 10 s.
        assertTrue(Backend.await(10000, post::isFinishing));
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(Backend.await(5000, () -> Circle.shown(circle, "他又把袜子扔在沙发上") != null));

        String session = LoveApplication.getInstance().getUserInfo().getAppSessionId();
        // The account is new, so the first entry of page 1 is the post just made.
        JSONObject mine = Circle.list("queryUserFeedList.open", session, "currentPage=1&pageSize=15").getJSONObject(0);
        assertEquals("他又把袜子扔在沙发上", mine.getString("content"));
        String image = mine.getJSONArray("systemMedias").getJSONObject(0).getString("ossPerfix");
        // The uploaded image's prefix must lie under the backend's own URL plus "qinaide-oss/".
        // The prefix itself is the failure message.
        assertTrue(image, image.startsWith(Backend.url() + "qinaide-oss/"));
    }

    @Test
    public void aPostWithAPhotoAndAVoiceGoesOutOnceWithBoth() throws Exception {
        Circle.logIn(Circle.account());
        ComplainsTextVoiceActivity post = Robolectric.buildActivity(ComplainsTextVoiceActivity.class).setup().get();
        GirdItemAdapter.mSelectedImage.add(file(".jpg"));
        ComplainsVoiceListener.voiceMap.put(ComplainsVoiceInterface.VoiceType.NORMAL, file(".amr")); // as the recorder leaves it
        ((EditText) post.findViewById(R.id.et_complain_text)).setText("纪念日他又忘了买花");
        post.findViewById(R.id.complains_release).performClick();
        assertTrue(Backend.await(10000, post::isFinishing));

        String session = LoveApplication.getInstance().getUserInfo().getAppSessionId();
        JSONArray mine = Circle.list("queryUserFeedList.open", session, "currentPage=1&pageSize=15");
        // Exactly one feed with one media entry shows that photo and voice went out together in a
        // single post. The voice is checked through recordUrl's extension.
        assertEquals(1, mine.length());
        assertEquals(1, mine.getJSONObject(0).getJSONArray("systemMedias").length());
        assertTrue(mine.getJSONObject(0).getString("recordUrl").endsWith(".amr"));
    }

    /**
     * Writes a fixed six-byte body to a temp file and returns its path. Only the extension differs
     * between the photo and voice uses.
     */
    private static String file(String ext) throws Exception {
        File f = File.createTempFile("media", ext);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, (byte) 0xff, (byte) 0xd9});
        }
        return f.getPath();
    }

    @Test
    public void tooShortOrEmptyPostsAreRefusedAndPagingEndsEmpty() throws Exception {
        Circle.logIn(Circle.account());
        ComplainsTextVoiceActivity post = Robolectric.buildActivity(ComplainsTextVoiceActivity.class).setup().get();
        ((EditText) post.findViewById(R.id.et_complain_text)).setText("太气");
        post.findViewById(R.id.complains_release).performClick();
        // "太气" has 2 characters, below the 5-character minimum, so the toast appears at once.
        assertEquals("至少5个字符才能发布哦！", ShadowToast.getTextOfLatestToast());

        String s = Circle.session(Circle.account());
        // %20 decodes to a single space, so content that is only blank is refused as empty.
        JSONObject empty = Circle.call("inputInvitation.open", s, "content=%20");
        assertEquals("0", empty.getString("success"));
        assertEquals("说点什么吧", empty.getString("message"));
        // The encoded value is the JSON array ["nope.jpg"], a path that no upload in this test
        // produced, and the post is refused.
        assertEquals("0", Circle.call("inputInvitation.open", s, "content=hello&ossImgPaths=%5B%22nope.jpg%22%5D").getString("success"));
        // This account logs in through login.open only, not through Circle.session. Its post is
        // refused with the 请先登录吐槽圈 message.
        String outsider = new JSONObject(Backend.post("login.open", "loginName=" + Circle.account() + "&pwd=123456"))
                .getJSONObject("obj").getString("appSessionId");
        assertEquals("请先登录吐槽圈", Circle.call("inputInvitation.open", outsider, "content=hello").getString("message"));

        String first = Circle.post(s, "第一条吐槽"), second = Circle.post(s, "第二条吐槽");
        // Newest first: with pageSize 1, page 1 holds the second post.
        JSONArray page = Circle.list("queryUserFeedList.open", s, "currentPage=1&pageSize=1");
        assertEquals(second, page.getJSONObject(0).getString("id"));
        // Page 2, anchored with endId at the second post, yields the first post.
        assertEquals(first, Circle.list("queryUserFeedList.open", s, "currentPage=2&pageSize=1&endId=" + second).getJSONObject(0).getString("id"));
        // With two posts and pageSize 1, page 3 is past the end and comes back as an empty array,
        // not an error.
        assertEquals(0, Circle.list("queryUserFeedList.open", s, "currentPage=3&pageSize=1").length());
        // Quoting the id matches it only as a whole JSON string value, so an id that merely
        // contains it cannot cause a false match.
        assertFalse(Circle.list("selectNewFeed.open", s, "currentPage=2&pageSize=15&endId=" + first).toString().contains("\"" + second + "\""));
        // JSONObject.getString throws when the key is missing, so this really asserts that the
        // newest hot feed carries a systemMedias field.
        assertNotNull(Circle.list("homeHotFeed.open", s, "currentPage=1&pageSize=15").getJSONObject(0).getString("systemMedias"));
    }
}
