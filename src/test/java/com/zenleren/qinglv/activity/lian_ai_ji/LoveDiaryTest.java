/*
 * Exercises the couple diary under Robolectric, with a freshly bound couple for each test.
 * current() finds the page whose left edge sits at the pager's scroll position, which tells which
 * diary is in view. The add screen is driven through its photo grid, the picker popup, and the
 * album and crop results, then saved. The backend's diary list then supplies the image URL, whose
 * bytes are compared with those written. The second test checks that diaries are fetched ten at a
 * time and that an empty diary is refused.
 */
package com.zenleren.qinglv.activity.lian_ai_ji;

import static com.zenleren.qinglv.activity.lian_ai_ji.DiaryCouple.next;
import static com.zenleren.qinglv.activity.lian_ai_ji.DiaryCouple.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

/** The love diary, written with text, a photo and the weather; the pager of diaries; delete. */
@RunWith(RobolectricTestRunner.class)
public class LoveDiaryTest {
    /** Before the app starts (a static block would run after the first test's app has read the host setting). */
    @BeforeClass
    public static void backend() {
        Backend.url();
    }

    /** The diary shown now: the pager's current page. */
    private static boolean current(LianAijiMainActivity main, String text) {
        ViewPager vp = (ViewPager) main.findViewById(R.id.diary_vp);
        for (int i = 0; i < vp.getChildCount(); i++) {
            View c = vp.getChildAt(i);
            // A child whose left edge minus the scroll offset is 0 is the page in view. shows()
            // also requires isShown, so text on hidden views does not count.
            if (c.getLeft() - vp.getScrollX() == 0 && shows(c, text)) return true;
        }
        return false;
    }

    @Test
    public void writeADiaryWithAPhotoAndTheWeatherThenDeleteIt() throws Exception {
        new DiaryCouple().partnerWrites("Ta的日记", "2");
        // visible() attaches the window. View.isShown, which shows() relies on, is false for views
        // not in an attached window.
        LianAijiMainActivity main = Robolectric.buildActivity(LianAijiMainActivity.class).setup().visible().get();
        assertTrue(Backend.await(4000, () -> current(main, "Ta的日记")));
        // The delete button stays hidden on a diary the logged-in user did not write.
        assertEquals(View.GONE, main.findViewById(R.id.tv_del).getVisibility()); // not the writer's

        main.findViewById(R.id.iv_right).performClick();
        // Peeking leaves the intent queued for next() below. The intent is kept so the result can
        // be handed back to the main screen later.
        Intent toAdd = shadowOf(main).peekNextStartedActivityForResult().intent;
        AddDiaryActivity add = next(main, AddDiaryActivity.class);
        Backend.await(1500, () -> false); // the weather arrives
        // The photo: the add tile, the album in the picker, then the crop, which writes the file it was given.
        GridView grid = (GridView) add.findViewById(R.id.grid_photo);
        // A tile view built from the adapter at position 0 is clicked; that view carries the
        // addimg click handling.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.addimg).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.tv_photo).performClick();
        Intent album = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The album returns a media content URI as a picker app would. The screen answers by
        // starting the crop.
        shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(add).getNextStartedActivity();
        // No crop app runs, so the test writes the cropped file itself at the path the crop intent
        // names, creating its folders first.
        File cut = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cut.getParentFile().mkdirs();
        byte[] jpeg = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        try (FileOutputStream out = new FileOutputStream(cut)) {
            out.write(jpeg);
        }
        // The crop result carries no data; the screen uses the file at the output path.
        shadowOf(add).receiveResult(crop, Activity.RESULT_OK, null);
        // The grid holds two entries once the cropped photo is in.
        assertEquals(2, grid.getAdapter().getCount());

        ((EditText) add.findViewById(R.id.et_content)).setText("一起去看了海");
        add.findViewById(R.id.tv_right).performClick();
        assertTrue(Backend.await(6000, add::isFinishing));
        // Android does not deliver this result between separately built activities, so it is
        // handed back by hand. The main screen then shows the new diary with the weather set up
        // for 北京.
        shadowOf(main).receiveResult(toAdd, Activity.RESULT_OK, null);
        assertTrue(Backend.await(4000, () -> current(main, "一起去看了海") && current(main, "晴 25℃")));

        // The photo is the one uploaded: the diary's image URL serves its bytes.
        JSONObject mine = DiaryCouple.array(Backend.post("diaryList.open",
                "appSessionId=" + com.zenleren.qinglv.LoveApplication.getInstance().getUserInfo().getAppSessionId())).getJSONObject(0);
        try (InputStream in = new URL(mine.getJSONArray("bgImgs").getString(0)).openStream()) {
            byte[] got = new byte[64];
            // A single read of up to 64 bytes must return exactly the seven bytes written.
            int n = in.read(got);
            assertTrue(Arrays.equals(jpeg, Arrays.copyOf(got, n)));
        }

        // The next diary is Ta's; back to mine, and delete it.
        ((ViewPager) main.findViewById(R.id.diary_vp)).setCurrentItem(1, false);
        assertTrue(Backend.await(1000, () -> current(main, "Ta的日记")));
        ((ViewPager) main.findViewById(R.id.diary_vp)).setCurrentItem(0, false);
        // The condition never holds; this only lets the pager settle on page 0.
        Backend.await(300, () -> false);
        View del = null;
        ViewPager vp = (ViewPager) main.findViewById(R.id.diary_vp);
        // Finds the page holding the new diary and takes that page's delete button.
        for (int i = 0; i < vp.getChildCount(); i++) if (shows(vp.getChildAt(i), "一起去看了海")) del = vp.getChildAt(i).findViewById(R.id.tv_del);
        del.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        clickText(confirm.getWindow().getDecorView(), "删除");
        // Waits for both the success toast and the diary's text leaving every pager page. Ta's
        // diary is then the one in view.
        assertTrue(Backend.await(4000, () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && !shows(vp, "一起去看了海")));
        assertTrue(current(main, "Ta的日记"));
    }

    /**
     * Depth-first, it clicks the first TextView with exactly this text and returns performClick's
     * result. Unlike shows(), it does not check visibility.
     */
    private static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                if (clickText(((android.view.ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void anEmptyDiaryIsRefusedAndTheLastOfElevenEndsThePager() throws Exception {
        DiaryCouple c = new DiaryCouple();
        for (int i = 1; i <= 11; i++) c.partnerWrites("第" + i + "篇", "2");
        LianAijiMainActivity main = Robolectric.buildActivity(LianAijiMainActivity.class).setup().visible().get();
        ViewPager vp = (ViewPager) main.findViewById(R.id.diary_vp);
        // The first fetch brings ten of the eleven diaries.
        assertTrue(Backend.await(4000, () -> vp.getAdapter().getCount() == 10));
        vp.setCurrentItem(9, false); // the tenth of the first page fetches the next page
        assertTrue(Backend.await(4000, () -> vp.getAdapter().getCount() == 11));
        vp.setCurrentItem(10, false);
        vp.setCurrentItem(11, false); // past the last: it stays there, nothing more to fetch
        Backend.await(1000, () -> false);
        // Index 10 is the last of 11. Since the newest comes first, it holds the first diary
        // written, 第1篇.
        assertEquals(10, vp.getCurrentItem());
        assertEquals(11, vp.getAdapter().getCount());
        assertTrue(current(main, "第1篇"));

        AddDiaryActivity add = Robolectric.buildActivity(AddDiaryActivity.class).setup().get();
        add.findViewById(R.id.tv_right).performClick();
        // Saving with no content shows this toast, and the screen stays open.
        assertEquals("请输入日记内容", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
