/*
 * Drives the date screens end to end against the backend under Robolectric. Accounts are made and
 * bound through Backend.post. Each test then logs in on the real login screen and works the list,
 * add, shop and detail screens by tapping their views. Screens are chained by taking the intent
 * the previous screen started and building the target activity from it, and results between
 * screens are handed over by hand. A login may rewrite Constant.HOST_URL, and the @After step puts
 * back the value the test's first login found. Waits on backend-driven state go through
 * Backend.await with a limit in milliseconds.
 */
package com.zenleren.qinglv.activity.yue_hui_ba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.EvnConfig;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.helper.PrefUtil;
import com.zenleren.qinglv.rx_activity.login.LoginActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Dates between a bound couple: publish, the list, the detail's messages, the partner's reply, delete. */
@RunWith(RobolectricTestRunner.class)
public class DatesTest {
    static {
        // Runs Backend.url() as soon as the class loads, before any of its tests builds an
        // activity.
        Backend.url();
    }

    /**
     * Counts couple() accounts over the whole run. Its last digit ends each phone, so the two
     * phones made in one couple() call always end differently.
     */
    private static int accounts;
    /**
     * Constant.HOST_URL as the current test's first login found it; null means there is nothing to
     * restore.
     */
    private static String hostBefore;

    @After
    public void restoreHost() {
        if (hostBefore != null) Constant.HOST_URL = hostBefore;
        // Reset so that the next test's first login records the host afresh.
        hostBefore = null;
    }

    /** Leaves the host setting unset, as a run starts: SplashRoutingTest's failed-ad case counts on its app starting so. */
    @AfterClass
    public static void unsetHost() {
        System.clearProperty("qinglv.host");
    }

    /** Two new accounts (yzmGet, register) bound as a couple; returns their phones. */
    private static String[] couple() throws Exception {
        String[] phones = new String[2];
        for (int i = 0; i < 2; i++) {
            // Eleven digits: "1381", then the last six decimal digits of System.nanoTime()
            // zero-padded, then one counter digit. For example, nanoTime ending in 42 with
            // accounts at 3 gives "1381" + "000042" + "3" = 13810000423.
            String phone = phones[i] = "1381" + String.format("%06d", System.nanoTime() % 1000000) + (accounts++ % 10);
            // The whole yzmGet reply is replaced by the digits quoted at the start of its "obj"
            // array, and register needs that code.
            String code = Backend.post("yzmGet.open", "phone=" + phone).replaceAll("(?s).*\"obj\":\\[\"(\\d+)\".*", "$1");
            Backend.post("register.open", "phone=" + phone + "&pwd=pw123&code=" + code);
        }
        // admin/couple binds the two new accounts directly on the backend, without going through
        // the app's binding screens.
        Backend.post("admin/couple", "phoneA=" + phones[0] + "&phoneB=" + phones[1]);
        return phones;
    }

    /** Logs in on the log-in screen, as the user does. */
    private static void login(String phone) throws Exception {
        // The first test of a run may build the app before this class sets the host: point it here (undone after).
        Backend.url();
        // Only the first login of a test records the host, so a second login in the same test
        // cannot overwrite the saved value with an already rewritten one.
        if (hostBefore == null) hostBefore = Constant.HOST_URL;
        Constant.HOST_URL = EvnConfig.host(Constant.HOST_URL);
        PrefUtil.getInstance().putPreferencesVal("isFirstStartUp", false);
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_user)).setText(phone);
        ((EditText) a.findViewById(R.id.et_pwd)).setText("pw123");
        a.findViewById(R.id.btn_login).performClick();
        // Success means the app's current user carries this phone. A user left over from an
        // earlier login has another phone, so the wait cannot pass early.
        assertTrue(Backend.await(10000, () -> LoveApplication.getInstance().getUserInfo() != null
                && phone.equals(LoveApplication.getInstance().getUserInfo().getPhone())));
    }

    /**
     * Takes the next intent that from started, asserts it targets cls, and builds cls from it so
     * its extras reach the new screen. If nothing was started, i is null and the call throws.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /**
     * Depth-first search in child order for the first TextView (buttons included, since Button
     * extends it) whose whole text equals text; returns null when there is none.
     */
    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    private static void clickInPopup(String text) throws Exception {
        // Robolectric keeps the last popup window the app showed. The wait lets the popup open and
        // fill in before the tap.
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(Backend.await(3000, () -> p.isShowing() && byText(p.getContentView(), text) != null));
        byText(p.getContentView(), text).performClick();
    }

    private static void clickInDialog(String text) {
        // Acts on whichever dialog was shown last, so it must follow directly after the tap that
        // opens it.
        Dialog d = ShadowDialog.getLatestDialog();
        byText(d.getWindow().getDecorView(), text).performClick();
    }

    private static void pickTime() {
        for (int i = 0; i < 2; i++) { // the day, then the hour
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs posted main-thread work so that the hour dialog becomes the latest dialog
            // before the second tap.
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Builds a fresh list screen on each call, so the dates load from the backend anew. It fails
     * unless the list shows exactly rows rows within 4 s.
     */
    private static YuehuiMainFragment list(int rows) throws Exception {
        YuehuiMainFragment list = Robolectric.buildActivity(YuehuiMainFragment.class).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.listview);
        assertTrue(Backend.await(4000, () -> lv.getAdapter().getCount() == rows));
        return list;
    }

    private static View row(YuehuiMainFragment list, int position) {
        ListView lv = (ListView) list.findViewById(R.id.listview);
        // Asks the adapter for a view with none to reuse, so each call reflects the adapter's
        // current data.
        return lv.getAdapter().getView(position, null, lv);
    }

    @Test
    public void aCouplePublishesADateTalksAboutItTheOtherAgreesAndItIsDeleted() throws Exception {
        String[] phones = couple();
        login(phones[0]);
        YuehuiMainFragment list = list(0);
        list.findViewById(R.id.tv_right).performClick();
        AddYueHuiActivity add = next(list, AddYueHuiActivity.class);
        // Waits for the themes loaded into the static themeList before the theme picker is opened;
        // the wait's result is not asserted.
        Backend.await(3000, () -> !AddYueHuiActivity.themeList.isEmpty());
        add.findViewById(R.id.tv_theme).performClick();
        clickInPopup("电影");
        add.findViewById(R.id.tv_time).performClick();
        pickTime();
        add.findViewById(R.id.tv_shop).performClick();
        YueHuiAddressActivity shops = next(add, YueHuiAddressActivity.class);
        ListView sl = (ListView) shops.findViewById(R.id.listview);
        assertTrue(Backend.await(4000, () -> sl.getAdapter().getCount() > 0));
        sl.performItemClick(null, 0, 0);
        // Robolectric does not route results between activities built separately, so the shop
        // screen's result intent is passed to add by hand.
        shadowOf(add).receiveResult(new Intent(add, YueHuiAddressActivity.class), Activity.RESULT_OK, shadowOf(shops).getResultIntent());
        assertEquals("星光影城", ((EditText) add.findViewById(R.id.et_address)).getText().toString());
        add.findViewById(R.id.tv_right).performClick();
        // Publishing ends the add screen with RESULT_OK once the backend has accepted the date.
        assertTrue(Backend.await(4000, add::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // A new list screen shows the single date, with the theme that was picked.
        list = list(1);
        assertEquals("电影", ((TextView) row(list, 0).findViewById(R.id.tv_theme_title)).getText().toString());
        // For the proposer, a tap on the row opens the detail screen.
        row(list, 0).performClick();
        YuehuiDetailActivity detail = next(list, YuehuiDetailActivity.class);
        assertTrue(Backend.await(4000, () -> "星光影城".equals(((TextView) detail.findViewById(R.id.tv_shop_name)).getText().toString())));
        ((EditText) detail.findViewById(R.id.edit_chat)).setText("记得带伞");
        detail.findViewById(R.id.btn_send).performClick();
        ListView chat = (ListView) detail.findViewById(R.id.list_chat);
        // The sent message comes back as the chat's only row.
        assertTrue(Backend.await(4000, () -> chat.getAdapter() != null && chat.getAdapter().getCount() == 1));
        assertEquals("", ((EditText) detail.findViewById(R.id.edit_chat)).getText().toString()); // sent, so cleared

        // The partner logs in and finds the same date; for them a tap on the row opens a dialog of
        // answers instead of the detail.
        login(phones[1]);
        YuehuiMainFragment theirs = list(1);
        row(theirs, 0).performClick();
        clickInDialog("妥妥的");
        // The row's answer mark turns selected once the reply is saved; the check polls fresh row
        // views.
        assertTrue(Backend.await(4000, () -> row(theirs, 0).findViewById(R.id.iv_tongyi_jujue).isSelected()));
        assertEquals(View.VISIBLE, row(theirs, 0).findViewById(R.id.iv_tongyi_jujue).getVisibility());

        // A long press offers deletion; afterwards the list is empty and layout_error is shown.
        row(theirs, 0).performLongClick();
        clickInDialog("删除");
        ListView lv = (ListView) theirs.findViewById(R.id.listview);
        assertTrue(Backend.await(4000, () -> lv.getAdapter().getCount() == 0));
        assertEquals(View.VISIBLE, theirs.findViewById(R.id.layout_error).getVisibility());
    }

    @Test
    public void aFullPageOfShopsOffersTheNextOne() throws Exception {
        // Twelve more shops make sure there is more than one page. The total comes from a single
        // 100-row request, so shops left by earlier tests count too.
        login(couple()[0]);
        for (int i = 0; i < 12; i++) Backend.post("admin/dateShop", "title=书店" + i + "&address=文化路" + i);
        String all = Backend.post("queryShopList.open?appSessionId=" + LoveApplication.getInstance().getUserInfo().getAppSessionId(), "pageSize=100");
        // Counts the "title" keys: a reply holding three of them splits into four pieces, which
        // gives 3.
        int shops = all.split("\"title\"").length - 1;
        ListView lv = (ListView) Robolectric.buildActivity(YueHuiAddressActivity.class).setup().get().findViewById(R.id.listview);
        assertTrue(Backend.await(6000, () -> {
            // Each poll scrolls to the last row, which lets the screen load another page, until
            // every shop is listed.
            lv.setSelection(lv.getCount() - 1);
            return lv.getAdapter().getCount() == shops;
        }));
    }

    @Test
    public void aDateNeedsAThemeAndATime() throws Exception {
        login(couple()[0]);
        AddYueHuiActivity add = Robolectric.buildActivity(AddYueHuiActivity.class).setup().get();
        Backend.await(3000, () -> !AddYueHuiActivity.themeList.isEmpty());
        ((EditText) add.findViewById(R.id.et_address)).setText("公园");
        add.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择约会主题", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.tv_theme).performClick();
        clickInPopup("吃饭");
        // With a theme but no time, the time message follows and the screen stays open.
        add.findViewById(R.id.tv_right).performClick();
        assertEquals("请选择约会时间", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        // The server refuses one without them too.
        assertTrue(Backend.post("submitUserDate.open?appSessionId=" + LoveApplication.getInstance().getUserInfo().getAppSessionId(),
                "title=&dateDay=2026-01-01 10:00").contains("\"success\":\"0\""));
    }

    @Test
    public void theProposerCannotAnswerTheirOwnDateAndAStrangerCannotDeleteIt() throws Exception {
        String[] phones = couple();
        login(phones[0]);
        String mine = LoveApplication.getInstance().getUserInfo().getAppSessionId();
        // The date is made through the backend, so the app first sees it in the list.
        Backend.post("submitUserDate.open?appSessionId=" + mine, "title=K歌&dateDay=2026-01-01 20:00&address=KTV");
        YuehuiMainFragment list = list(1);
        // One's own pending date opens its detail, not the answer dialog.
        row(list, 0).performClick();
        next(list, YuehuiDetailActivity.class);
        // The greedy leading .* makes this pick the last "id" in the list reply; with only this
        // date listed, that is its id.
        String id = Backend.post("queryUserDateList.open?appSessionId=" + mine, "currentPage=1&pageSize=10")
                .replaceAll("(?s).*\"id\":\"(\\d+)\".*", "$1");
        // The request runs with the list screen's handler, so the backend's refusal shows up as a
        // toast there.
        new com.zenleren.qinglv.request_new.yue_hui_ba.ReplyYuehuiRequest(list.mHandler).sendRequest(id, "1", "");
        assertTrue(Backend.await(3000, () -> "不能回复自己发起的约会".equals(ShadowToast.getTextOfLatestToast())));

        // An account from a new couple, not part of this date, tries to delete it.
        login(couple()[0]);
        new com.zenleren.qinglv.request_new.yue_hui_ba.DelYueHuiRequest(list.mHandler).sendRequest(id);
        assertTrue(Backend.await(3000, () -> "约会不存在".equals(ShadowToast.getTextOfLatestToast())));
        // Back as the proposer, the list still shows the date.
        login(phones[0]);
        list(1);
    }
}
