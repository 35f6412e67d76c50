package com.zenleren.qinglv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.EvnConfig;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.setting.AccountManagerActivity;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.rx_activity.main.MainTabActivity;
import com.zenleren.qinglv.util.ToastUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Apply to bind by phone, the partner accepts or refuses, the bind date, unbind. */
@RunWith(RobolectricTestRunner.class)
public class BindTest {
    /**
     * The start value depends on the clock and stays below 9000; each account then takes the next
     * value.
     */
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 9000));

    @BeforeClass
    public static void pointTheAppAtTheBackend() {
        Backend.url();
    }

    /** The texts the app's one toast has shown (it shows each new text in place of the last). */
    static final List<String> TOASTS = new ArrayList<>();

    @Before
    public void recordToasts() {
        // The first test's app may start before this class's static part has set the host.
        Constant.HOST_URL = EvnConfig.host(Constant.HOST_URL);
        // Cleared before each test, so its asserts see only that test's toasts.
        TOASTS.clear();
        // The wrapper keeps the real toast and forwards to it, so Robolectric's toast shadow still
        // sees what was shown.
        final Toast real = ToastUtil.myToast;
        ToastUtil.myToast = new Toast(LoveApplication.getInstance()) {
            @Override
            public void setText(CharSequence s) {
                TOASTS.add(s.toString());
                real.setText(s);
            }

            @Override
            public void show() {
                real.show();
            }
        };
    }

    static boolean toasted(String text) {
        // Checks both the recorded texts and the shadow's record, which also covers toasts not
        // made through ToastUtil's toast.
        return TOASTS.contains(text) || org.robolectric.shadows.ShadowToast.showedToast(text);
    }

    /** A new account with that nickname; its phone. */
    static String account(String nick) throws Exception {
        // For example, NEXT going from 41 to 42 gives "13900000042"; the modulus and %04d keep the
        // suffix at four digits.
        String phone = "1390000" + String.format("%04d", NEXT.incrementAndGet() % 10000);
        Backend.post("register.open", "phone=" + phone + "&pwd=pw");
        // The session id is cut out of the login reply with a regex, not parsed as JSON; if the
        // field is missing, the whole reply is passed on unchanged.
        String session = Backend.post("login.open", "loginName=" + phone + "&pwd=pw").replaceAll(".*\"appSessionId\":\"([^\"]*)\".*", "$1");
        Backend.post("editMemberInfo.open", "appSessionId=" + session + "&nickName=" + nick + "&sex=1");
        return phone;
    }

    /** The phone's app logged in as that account (the log-in screen's reply handling). */
    static void logIn(String phone) throws Exception {
        // The test expects doLogin to answer 1 for this reply and fails otherwise.
        assertEquals(1, CoupleManager.getInstance().doLogin(Backend.post("login.open", "loginName=" + phone + "&pwd=pw")));
    }

    static View withText(View v, String text) {
        // Only a shown TextView with exactly that text matches; the search is depth-first and
        // returns the first match.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    static boolean dialogShows(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only the latest dialog is checked, and it must still be showing.
        return d != null && d.isShowing() && withText(d.getWindow().getDecorView(), text) != null;
    }

    static void tapInDialog(String text) {
        // If no shown view in the latest dialog has that text, withText returns null and the click
        // throws, failing the test.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static BindLoveActivity apply(String phone) {
        // setup takes the activity to the resumed state; the send tap then applies with the typed
        // phone.
        BindLoveActivity bind = Robolectric.buildActivity(BindLoveActivity.class).setup().get();
        ((EditText) bind.findViewById(R.id.bind_love_phone)).setText(phone);
        bind.findViewById(R.id.bind_love_send).performClick();
        return bind;
    }

    @Test
    public void applyAcceptChangeTheDateAndUnbind() throws Exception {
        String adam = account("Adam"), bella = account("Bella");
        logIn(adam);
        BindLoveActivity bind = apply(bella);
        // The assert message lists the toasts recorded so far, so a timeout shows what appeared
        // instead.
        assertTrue(TOASTS.toString(), Backend.await(15000, () -> toasted("绑定消息发送成功")));
        assertEquals(View.VISIBLE, bind.findViewById(R.id.bind_love_share).getVisibility());

        logIn(bella);
        // Opening the main screen as the second account is expected to surface the first account's
        // apply as a dialog.
        Robolectric.buildActivity(MainTabActivity.class).setup();
        assertTrue(Backend.await(5000, () -> dialogShows("Adam向你发来了配对邀请")));
        tapInDialog("同意");
        // Accepting counts as done once the app holds a bound member.
        assertTrue(Backend.await(5000, () -> LoveApplication.getInstance().bindMemInfo != null));

        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        assertEquals("Adam", text(account, R.id.tv_nick_girl));
        // A new couple is expected to start at 0 love days.
        assertEquals("0", text(account, R.id.tv_love_days));
        account.findViewById(R.id.layout_set_love_days).performClick();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -100);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are 0-based like Calendar's, so the Calendar fields pass
        // straight through; a date 100 days back should make the screen show 100.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Backend.await(5000, () -> "100".equals(text(account, R.id.tv_love_days))));

        // Adam sees the couple with the new date, and unbinds.
        logIn(adam);
        // A fresh screen after logging in again loads the partner and the date from the server, so
        // the change made by the other side shows here.
        AccountManagerActivity his = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        assertEquals("Bella", text(his, R.id.tv_nick_girl));
        assertEquals("100", text(his, R.id.tv_love_days));
        his.findViewById(R.id.btn_unbind).performClick();
        tapInDialog("确定");
        assertTrue(Backend.await(5000, () -> LoveApplication.getInstance().bindMemInfo == null));
        // After the unbind, the partner's nickname row is empty and the unbind button is hidden.
        assertEquals("", text(his, R.id.tv_nick_girl));
        assertEquals(View.GONE, his.findViewById(R.id.btn_unbind).getVisibility());
        logIn(bella);
        // Logging in as the partner also finds no bind, so the unbind holds on both sides.
        assertNull(LoveApplication.getInstance().bindMemInfo);
    }

    @Test
    public void applyingToOneselfOrToAnUnknownPhone() throws Exception {
        String adam = account("Adam");
        logIn(adam);
        apply(adam);
        // This refusal is expected at once, with no wait, so it must come before any server reply.
        assertTrue(toasted("不能绑定自己"));
        // The older invite screen asks the server, which refuses too.
        InviteAnotherActivity invite = Robolectric.buildActivity(InviteAnotherActivity.class).setup().get();
        ((EditText) invite.findViewById(R.id.et_phone)).setText(adam);
        invite.findViewById(R.id.btn_invate).performClick();
        // Waits for any toast from the server's answer, then checks that it is not the success
        // text and that the screen stays open.
        assertTrue(Backend.await(15000, () -> !TOASTS.isEmpty()));
        assertFalse(toasted("绑定申请成功"));
        assertFalse(invite.isFinishing());

        // No account has this phone: the share row offers to invite its owner.
        BindLoveActivity bind = apply("13799990000");
        assertTrue(Backend.await(5000, () -> toasted("该用户还没有注册哦！")));
        // For a phone with no account, the share row is expected to be visible.
        assertEquals(View.VISIBLE, bind.findViewById(R.id.bind_love_share).getVisibility());
    }

    @Test
    public void aRefusedApplyBindsNoOne() throws Exception {
        String adam = account("Adam"), bella = account("Bella");
        logIn(adam);
        InviteAnotherActivity invite = Robolectric.buildActivity(InviteAnotherActivity.class).setup().get();
        ((EditText) invite.findViewById(R.id.et_phone)).setText(bella);
        invite.findViewById(R.id.btn_invate).performClick();
        assertTrue(Backend.await(5000, () -> toasted("绑定申请成功")));
        // On success the invite screen is expected to start HomeActivity.
        assertEquals(HomeActivity.class.getName(), shadowOf(invite).getNextStartedActivity().getComponent().getClassName());

        logIn(bella);
        Robolectric.buildActivity(MainTabActivity.class).setup();
        assertTrue(Backend.await(5000, () -> dialogShows("Adam向你发来了配对邀请")));
        tapInDialog("拒绝");
        // A condition that is never true makes this a fixed 1.5 s of looper time before the
        // dialogs are cleared.
        Backend.await(1500, () -> false);
        // Resetting the dialog shadows makes getLatestDialog see only what the next main screen
        // shows.
        ShadowDialog.reset();
        // The refused apply is not offered again, and no one is bound.
        Robolectric.buildActivity(MainTabActivity.class).setup();
        // The full 2 s must pass without the invite dialog appearing again.
        assertFalse(Backend.await(2000, () -> dialogShows("Adam向你发来了配对邀请")));
        assertNull(LoveApplication.getInstance().bindMemInfo);
        logIn(adam);
        assertNull(LoveApplication.getInstance().bindMemInfo);
    }

    @Test
    public void aBoundMemberIsAskedOnlyOnceUnbound() throws Exception {
        String adam = account("Adam"), bella = account("Bella"), chris = account("Chris");
        Backend.post("admin/couple", "phoneA=" + adam + "&phoneB=" + bella);
        logIn(chris);
        apply(adam);
        assertTrue(Backend.await(5000, () -> toasted("对方已经绑定了另一半")));
        // The already-bound toast must appear on its own, without the sent toast.
        assertFalse(toasted("绑定消息发送成功"));

        logIn(bella);
        AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
        account.findViewById(R.id.btn_unbind).performClick();
        tapInDialog("确定");
        assertTrue(Backend.await(5000, () -> LoveApplication.getInstance().bindMemInfo == null));

        logIn(chris);
        apply(adam);
        // Once the partner has unbound, the same apply from the third account goes through.
        assertTrue(Backend.await(5000, () -> toasted("绑定消息发送成功")));
    }
}
