/*
 * Logs in a fresh account, switches the main tabs to the setting tab and clicks its rows, checking
 * each started activity by class name through open() or Couple.started. Feedback goes through
 * send(), which resets the toast count, waits for a toast and reports whether the screen is
 * finishing; kept() then looks the text up in the list the backend returns for admin/feedback. The
 * chat-setting check reopens the screen to see that a toggled box keeps its new state, then
 * toggles it back.
 */
package com.zenleren.qinglv.rx_activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.alibaba.sdk.android.feedback.impl.FeedbackActivity;
import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.message.setting.ChatSettingActivity;
import com.zenleren.qinglv.activity.notice.NoticeListActivity;
import com.zenleren.qinglv.activity.setting.AboutActivity;
import com.zenleren.qinglv.activity.setting.AccountManagerActivity;
import com.zenleren.qinglv.activity.setting.BmxyActivity;
import com.zenleren.qinglv.activity.setting.PrivacySafeActivity;
import com.zenleren.qinglv.activity.setting.UserFeedbackActivity;
import com.zenleren.qinglv.view.jptabbar.JPTabBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The setting tab and its screens, logged in, against the backend's stand-in; an empty feedback. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @BeforeClass
    public static void backend() {
        Backend.url();
    }

    /** Leaves the host setting unset, as a run starts (SplashRoutingTest's failed-ad case counts on it). */
    @AfterClass
    public static void unsetHost() {
        // System properties belong to the JVM, so without this any value of qinglv.host would
        // still be seen by test classes run later in the same JVM.
        System.clearProperty("qinglv.host");
    }

    private static MainTabActivity settingTab() throws Exception {
        // A new account for each call, so the two tests share no user.
        MainTabActivity main = Couple.logIn(Couple.account());
        ((JPTabBar) main.findViewById(R.id.tabbar)).getChildAt(3).performClick();
        // The condition never holds: a fixed pause of about 300 ms after the tab click.
        Backend.await(300, () -> false);
        return main;
    }

    /** The feedback the backend's stand-in keeps with this content. */
    private static JSONObject kept(String content) throws Exception {
        // Posts with an empty body and scans the obj array; the first entry whose content equals
        // the text exactly is returned, or null when none matches.
        JSONArray all = new JSONObject(Backend.post("admin/feedback", "")).getJSONArray("obj");
        for (int i = 0; i < all.length(); i++) {
            if (content.equals(all.getJSONObject(i).getString("content"))) return all.getJSONObject(i);
        }
        return null;
    }

    private static <T extends Activity> T open(Class<T> cls) {
        // Takes the oldest started intent not yet read, so any screens started earlier must
        // already have been read off the queue.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A missing intent gives null here, so the assert fails on the class names instead of
        // throwing a NullPointerException.
        assertEquals(cls.getName(), i == null ? null : i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Types the text and sends it; whether the screen closed once the reply arrived. */
    private static boolean send(Activity a, int field, int button, String text) throws Exception {
        ((EditText) a.findViewById(field)).setText(text);
        // Reset so the wait below counts only toasts raised by this click.
        ShadowToast.reset();
        a.findViewById(button).performClick();
        Backend.await(5000, () -> ShadowToast.shownToastCount() > 0);
        // Read once the first toast appears, or after 5 s; a screen that starts closing only after
        // its toast reads as not closed.
        return a.isFinishing();
    }

    @Test
    public void theSettingTabOpensEachScreenSendsFeedbackAndKeepsChatSettings() throws Exception {
        MainTabActivity main = settingTab();
        // rows and screens are parallel arrays: clicking rows[i] must start screens[i], e.g.
        // layout_about starts AboutActivity.
        int[] rows = {R.id.layout_account, R.id.layout_about, R.id.layout_gesture_pwd, R.id.layout_message};
        Class<?>[] screens = {AccountManagerActivity.class, AboutActivity.class, PrivacySafeActivity.class, NoticeListActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), Couple.started(main));
        }
        // Built directly rather than from a started intent, to click its own user-agreement row.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        about.findViewById(R.id.layout_yonghu).performClick();
        assertEquals(BmxyActivity.class.getName(), Couple.started(about));

        main.findViewById(R.id.layout_common).performClick();
        assertEquals("缓存清理成功", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.layout_feedback).performClick();
        // nanoTime makes the text unique, so kept() cannot match feedback stored by an earlier
        // run.
        String words = "想要一个暗色主题 " + System.nanoTime();
        // The feedback screen's field and send button are reached through the framework ids
        // android.R.id.edit and button1.
        assertTrue(send(open(FeedbackActivity.class), android.R.id.edit, android.R.id.button1, words));
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(kept(words) != null);

        // Chat settings: a change is still there when the screen opens again.
        main.findViewById(R.id.layout_chat_setting).performClick();
        ChatSettingActivity chat = open(ChatSettingActivity.class);
        CompoundButton notify = (CompoundButton) chat.findViewById(R.id.cb_notify);
        boolean was = notify.isChecked();
        // One click flips the box; was keeps the state from before it.
        notify.performClick();
        chat.finish();
        main.findViewById(R.id.layout_chat_setting).performClick();
        CompoundButton again = (CompoundButton) open(ChatSettingActivity.class).findViewById(R.id.cb_notify);
        // The reopened screen is a new instance, so the flipped box shows the setting was stored,
        // not merely left on the old view.
        assertEquals(!was, again.isChecked());
        // A second click returns the stored setting to its value before the test.
        again.performClick();
    }

    @Test
    public void anEmptyFeedbackIsRefusedAndAWrittenOneKept() throws Exception {
        MainTabActivity main = settingTab();
        main.findViewById(R.id.layout_feedback).performClick();
        // Two spaces count as empty: the screen refuses them with a toast and stays open.
        assertFalse(send(open(FeedbackActivity.class), android.R.id.edit, android.R.id.button1, "  "));
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());

        // The older setting screen's own feedback page (addFeedback.open).
        UserFeedbackActivity page = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        // An empty text is refused on this page too, while a written one closes it.
        assertFalse(send(page, R.id.edit_content, R.id.btn_commit, ""));
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        String words = "日记能否导出 " + System.nanoTime();
        assertTrue(send(page, R.id.edit_content, R.id.btn_commit, words));
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // Besides being kept, the record from this page must carry a memberId field.
        assertTrue(kept(words).has("memberId"));
    }
}
