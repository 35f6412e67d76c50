/*
 * Robolectric walk through shared diaries and the couple space against the Backend test server.
 * The partner writes two diaries, and only the one written with "1" appears in the couple show. On
 * its detail the test likes it, adds it to favourites and writes two comments, then reloads the
 * detail by recreating it and by pausing and resuming it, each time checking the comments appear
 * once and in order. Finally the favourites list, the couple space refresh and the zone diary's
 * like count are checked.
 */
package com.zenleren.qinglv.activity.lian_ai_ji;

import static com.zenleren.qinglv.activity.lian_ai_ji.DiaryCouple.next;
import static com.zenleren.qinglv.activity.lian_ai_ji.DiaryCouple.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.CoupleSpaceActivity;
import com.zenleren.qinglv.activity.DiaryDetailActivity;
import com.zenleren.qinglv.activity.PublishCommentActivity;
import com.zenleren.qinglv.activity.ZONEDiaryDetailActivity;
import com.zenleren.qinglv.activity._7zui8she.CoupleZoneYMZActivity;
import com.zenleren.qinglv.activity._7zui8she.DiaryFaveActivity;
import com.zenleren.qinglv.activity.photo.ZONEScanPhotoActivity;
import com.zenleren.qinglv.model.Diary_CommentInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The couple's public diary in the couple show, its detail with like, favourite and comment; favourites; the couple space and its zone diary. */
@RunWith(RobolectricTestRunner.class)
public class CoupleSpaceTest {
    /** Before the app starts (a static block would run after the first test's app has read the host setting). */
    @BeforeClass
    public static void backend() {
        Backend.url();
    }

    private static TextView text(android.app.Activity a, int id) { return (TextView) a.findViewById(id); }

    /** The comments the detail's list holds, in order, joined by "|". */
    private static String comments(ListView list) {
        StringBuilder b = new StringBuilder();
        // Header and footer rows are skipped, so only comment items are read.
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            // The separator goes before every item but the first: "a", "b" gives "a|b".
            b.append(b.length() > 0 ? "|" : "").append(((Diary_CommentInfo) list.getItemAtPosition(i)).content);
        }
        return b.toString();
    }

    @Test
    public void likeFavouriteAndCommentAPublicDiaryThenSeeItInTheSpace() throws Exception {
        DiaryCouple c = new DiaryCouple();
        c.partnerWrites("只给我们俩看", "2");
        c.partnerWrites("晒一晒今天", "1");

        CoupleZoneYMZActivity show = Robolectric.buildActivity(CoupleZoneYMZActivity.class).setup().visible().get();
        ListView list = (ListView) show.findViewById(R.id.mListView);
        assertTrue(Backend.await(4000, () -> shows(list, "晒一晒今天")));
        assertTrue(!shows(list, "只给我们俩看")); // only public diaries are shown
        // Position 1 opens the public diary.
        list.performItemClick(null, 1, 1);
        DiaryDetailActivity detail = next(show, DiaryDetailActivity.class);
        // Clicks go out only after the detail has loaded: favourite reads 收藏 and the like button
        // has a listener.
        assertTrue(Backend.await(4000, () -> "收藏".equals(text(detail, R.id.tv_right).getText().toString())
                && detail.findViewById(R.id.btn_good).hasOnClickListeners()));

        detail.findViewById(R.id.btn_good).performClick();
        // The like count "1" appears in the detail's list.
        assertTrue(Backend.await(4000, () -> shows(detail.findViewById(R.id.list), "1")));
        detail.findViewById(R.id.tv_right).performClick();
        assertTrue(Backend.await(4000, () -> "已收藏".equals(text(detail, R.id.tv_right).getText().toString())));

        detail.findViewById(R.id.btn_comment).performClick();
        PublishCommentActivity write = next(detail, PublishCommentActivity.class);
        ((EditText) write.findViewById(R.id.edit_content)).setText("写得真好");
        write.findViewById(R.id.iv_right).performClick();
        assertTrue(Backend.await(4000, write::isFinishing));
        // A fresh detail from the same intent loads its comments anew.
        ActivityController<DiaryDetailActivity> back = Robolectric.buildActivity(DiaryDetailActivity.class, detail.getIntent()).setup();
        DiaryDetailActivity again = back.get();
        ListView comments = (ListView) again.findViewById(R.id.list);
        assertTrue(Backend.await(4000, () -> shows(comments, "写得真好")));
        // A second comment, then back on the detail: page 1 again, each comment once.
        again.findViewById(R.id.btn_comment).performClick();
        PublishCommentActivity second = next(again, PublishCommentActivity.class);
        ((EditText) second.findViewById(R.id.edit_content)).setText("再写一条");
        second.findViewById(R.id.iv_right).performClick();
        assertTrue(Backend.await(4000, second::isFinishing));
        // Pausing and resuming reloads the comments; the equality below proves each one appears
        // exactly once.
        back.pause().resume();
        assertTrue(Backend.await(4000, () -> comments(comments).endsWith("再写一条")));
        assertEquals("写得真好|再写一条", comments(comments));

        DiaryFaveActivity faves = Robolectric.buildActivity(DiaryFaveActivity.class).setup().visible().get();
        assertTrue(Backend.await(4000, () -> shows(faves.findViewById(R.id.mListView), "晒一晒今天")));

        // The couple space: a row opens its photos, whose caption opens the zone diary with its likes.
        CoupleSpaceActivity space = Robolectric.buildActivity(CoupleSpaceActivity.class).setup().visible().get();
        ListView rows = (ListView) space.findViewById(R.id.list);
        // At least three rows must be loaded before counting.
        assertTrue(Backend.await(4000, () -> rows.getAdapter().getCount() >= 3));
        int shown = rows.getAdapter().getCount();
        space.onRefresh(); // a pull down: page 1 again, each row once
        // The wait's result is ignored; it only gives a refresh time to add rows, and the next
        // line demands the count unchanged.
        Backend.await(2000, () -> rows.getAdapter().getCount() != shown);
        assertEquals(shown, rows.getAdapter().getCount());
        rows.performItemClick(null, 1, 1);
        ZONEScanPhotoActivity photos = next(space, ZONEScanPhotoActivity.class);
        photos.findViewById(R.id.tv_msgInfo).performClick();
        ZONEDiaryDetailActivity zone = next(photos, ZONEDiaryDetailActivity.class);
        assertEquals("晒一晒今天", text(zone, R.id.tv_diary_title).getText().toString());
        // The like given on the detail shows here as 赞(1).
        assertEquals("赞(1)", text(zone, R.id.tv_zan).getText().toString());
    }
}
