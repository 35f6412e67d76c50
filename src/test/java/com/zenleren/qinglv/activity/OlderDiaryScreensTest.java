/*
 * Drives the older diary list, the publish screen and the comment screen against the backend, and
 * checks results both on screen and through the diaryList and diaryCommentList endpoints. logIn
 * registers a fresh account on the backend, signs in through the older log-in screen and returns
 * the session that later direct backend calls use. shows searches a view tree for a visible
 * TextView with the given text, and ownNewest reads the first entry of the user's own list. One
 * test goes from the list to publishing and back, then deletes the row; the other fills the post
 * form step by step and then tries to comment without a partner.
 */
package com.zenleren.qinglv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

/** The older version's diary list, its publish screen (diary and subject post) and the comment screen. */
@RunWith(RobolectricTestRunner.class)
public class OlderDiaryScreensTest {
    @BeforeClass
    public static void host() {
        Backend.url();
    }

    @AfterClass
    public static void noHost() {
        System.clearProperty("qinglv.host");
    }

    /** A new account logged in on the older log-in screen (which goes on to the older home); its session. */
    private static String logIn() throws Exception {
        // The fresh 11-digit phone is 135 followed by nanoTime modulo 10^8, zero-padded to eight
        // digits.
        String phone = "135" + String.format("%08d", System.nanoTime() % 100000000L);
        Backend.post("register.open", "phone=" + phone + "&pwd=pw1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("pw1");
        login.findViewById(R.id.btn_login).performClick();
        // The log-in screen finishing is taken as the sign that the session is stored in the
        // application.
        assertTrue(Backend.await(5000, login::isFinishing));
        return LoveApplication.getInstance().userInfo.appSessionId;
    }

    private static String tap(Activity a, int id) throws Exception {
        // Earlier toasts are cleared, the view is tapped, and the method waits up to 3 s; it
        // returns null when no toast came.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        Backend.await(3000, () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static boolean shows(View root, String text) {
        // A match needs a shown TextView, meaning the view and all its ancestors are visible and
        // attached, with exactly this text; otherwise each child of a ViewGroup is searched
        // depth-first.
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return true;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
        }
        return false;
    }

    private static JSONObject ownNewest(String session) throws Exception {
        // type=0 asks for the account's own entries, and index 0 is read as the newest one, so
        // this is called right after a publish.
        return new JSONObject(Backend.post("diaryList.open", "appSessionId=" + session + "&type=0"))
                .getJSONObject("obj").getJSONArray("dataList").getJSONObject(0);
    }

    @Test
    public void writeADiaryWithAPhotoFromTheListThenDeleteIt() throws Exception {
        String session = logIn();
        // visible() attaches the window; without it, isShown() is false for every row and shows()
        // could never match.
        CoupleDiaryActivity diaries = Robolectric.buildActivity(CoupleDiaryActivity.class).setup().visible().get();
        ListView list = (ListView) diaries.findViewById(R.id.list);
        diaries.findViewById(R.id.iv_right).performClick();
        Intent write = shadowOf(diaries).getNextStartedActivity();
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, write).setup().get();
        // Publishing with no content is refused with a toast before anything is sent.
        assertEquals("请输入内容", tap(publish, R.id.iv_right));

        // A picture chosen in the album screens comes back as their broadcast says.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "older-diary.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The publish screen picks up chosen photos from the paths in this broadcast's selected
        // list.
        publish.sendBroadcast(new Intent("com.zenleren.qinglv.notify.photo")
                .putStringArrayListExtra("selected", new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // A condition that is never true turns await into a plain 300 ms wait while the broadcast
        // is handled.
        Backend.await(300, () -> false);
        // The grid holds one cell beyond the photos, so one photo gives a count of 2, and
        // subtracting one leaves 1.
        assertEquals(1, ((GridView) publish.findViewById(R.id.grid_photo)).getAdapter().getCount() - 1);
        ((EditText) publish.findViewById(R.id.edit_content)).setText("旧版的日记");
        assertEquals("上传成功", tap(publish, R.id.iv_right));
        assertTrue(publish.isFinishing());
        // Handing RESULT_OK back to the list screen is what makes it refresh and show the new
        // diary.
        shadowOf(diaries).receiveResult(write, Activity.RESULT_OK, null);
        assertTrue(Backend.await(4000, () -> shows(list, "旧版的日记")));

        JSONObject diary = ownNewest(session);
        assertEquals("旧版的日记", diary.getString("content"));
        // The image URL stored on the server must answer 200 with a nonzero length, which shows
        // the photo itself was uploaded.
        HttpURLConnection image = (HttpURLConnection) new URL(diary.getJSONArray("imageList").getString(0)).openConnection();
        assertEquals(200, image.getResponseCode());
        assertTrue(image.getContentLength() > 0);

        // Its row deletes it, after the confirmation (once the list's refreshes have landed: the
        // delete finds its row by the object that row was drawn from).
        Backend.await(1000, () -> false);
        // The test finds the new diary's row at child index 1 once the refreshes have landed.
        View row = list.getChildAt(1);
        row.findViewById(R.id.tv_delItem).performClick();
        // The delete waits for confirmation in a dialog, and its yes view carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(Backend.await(4000, () -> !shows(list, "旧版的日记")));
        // The server's own list is empty afterwards as well, not just the screen.
        assertEquals(0, new JSONObject(Backend.post("diaryList.open", "appSessionId=" + session + "&type=0"))
                .getJSONObject("obj").getJSONArray("dataList").length());
    }

    @Test
    public void postToASubjectAndCommentOnlyWithAPartner() throws Exception {
        String session = logIn();
        // The from extra puts the publish screen into post mode, which the 发新帖 title confirms.
        PublishActivity post = Robolectric.buildActivity(PublishActivity.class, new Intent().putExtra("from", "7zui8she")).setup().get();
        assertEquals("发新帖", ((TextView) post.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("请选择模块", tap(post, R.id.iv_right));
        // The subject list loads in the background, and the spinner needs it before it can offer
        // choices.
        assertTrue(Backend.await(3000, () -> LoveApplication.getInstance().subjectList != null));
        post.findViewById(R.id.spinner1).performClick();
        AlertDialog subjects = ShadowAlertDialog.getLatestAlertDialog();
        // The first subject's label is kept so the spinner text can be checked after the choice.
        String subject = subjects.getListView().getAdapter().getItem(0).toString();
        shadowOf(subjects).clickOnItem(0);
        assertEquals(subject, ((TextView) post.findViewById(R.id.spinnerTV)).getText().toString());
        assertEquals("请输入标题内容", tap(post, R.id.iv_right));
        ((EditText) post.findViewById(R.id.edit_title)).setText("旧版的帖子");
        // With a title but neither content nor a picture, the post is still refused.
        assertEquals("内容或图片至少要添加一项哦！", tap(post, R.id.iv_right));
        ((EditText) post.findViewById(R.id.edit_content)).setText("大家好");
        assertEquals("上传成功", tap(post, R.id.iv_right));
        JSONObject sent = ownNewest(session);
        assertEquals("旧版的帖子", sent.getString("title"));
        // Posts appear in the own list too, with typeId 2.
        assertEquals("2", sent.getString("typeId"));

        // Without a partner the comment screen sends nothing.
        PublishCommentActivity comment = Robolectric.buildActivity(PublishCommentActivity.class,
                new Intent().putExtra("diaryId", sent.getInt("id"))).setup().get();
        ((EditText) comment.findViewById(R.id.edit_content)).setText("沙发");
        // Without a bound partner, the comment screen refuses with a toast.
        assertEquals("绑定另一伴才能发帖喔！", tap(comment, R.id.iv_right));
        // The server confirms that no comment was stored for the post.
        assertEquals(0, new JSONObject(Backend.post("diaryCommentList.open", "appSessionId=" + session
                + "&diaryId=" + sent.getInt("id"))).getJSONArray("obj").length());
    }
}
