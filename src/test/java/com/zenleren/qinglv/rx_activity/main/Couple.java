package com.zenleren.qinglv.rx_activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.rx_activity.login.LoginActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

/** Accounts on the backend's stand-in (its register and login actions, the couple admin call), and the log-in screen. */
final class Couple {
    /**
     * Seeded from the clock so phones differ between runs; incrementAndGet keeps them distinct
     * within a run.
     */
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 10000000));

    /** A new account (password 123456); its phone. */
    static String account() throws Exception {
        // "139" plus eight zero-padded digits makes an 11-digit phone, e.g. 42 gives 13900000042.
        String phone = "139" + String.format("%08d", next.incrementAndGet());
        // A code is asked for before register, as the app's sign-up does.
        Backend.post("yzmGet.open", "phone=" + phone);
        Backend.post("register.open", "phone=" + phone + "&pwd=123456");
        return phone;
    }

    /** The session of a login made beside the app (the partner's phone). */
    static String session(String phone) throws Exception {
        return new JSONObject(Backend.post("login.open", "loginName=" + phone + "&pwd=123456"))
                .getJSONObject("obj").getString("appSessionId");
    }

    /** Binds the two accounts, together since days ago. */
    static void bind(String a, String b, int days) throws Exception {
        // The L suffix keeps the product in long: in int it would overflow past 24 days. For
        // example, 11 days gives 950,400,000 ms back.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86400000L));
        Backend.post("admin/couple", "phoneA=" + a + "&phoneB=" + b + "&bindTime=" + time);
    }

    /** Logs in on the log-in screen; the main tabs it opens. */
    static MainTabActivity logIn(String phone) throws Exception {
        // the log-in finishes the main screen of an earlier login, whose onDestroy closes its chat channel
        // (a test's activities are not destroyed, so that is done here)
        com.zenleren.qinglv.manager.ChatManager.getInstance().close();
        // A fresh log-in screen on each call.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        final Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the queue, so it is kept in next[0] for the
        // checks below.
        Backend.await(15000, () -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        // The latest toast is the failure message, so a refused login shows the server's reason.
        assertEquals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast(), MainTabActivity.class.getName(),
                next[0] == null ? null : next[0].getComponent().getClassName());
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next[0]).setup().get();
        // The condition is never true, so this waits the full second.
        Backend.await(1000, () -> false); // the home's replies (member info, pop-ups) arrive
        return main;
    }

    /** The member as the backend has it. */
    static JSONObject member(String session, String phone) throws Exception {
        JSONObject me = new JSONObject(Backend.post("memberInfo.open", "appSessionId=" + session)).getJSONObject("obj");
        // memberInfo answers with the session's own member; any other phone is looked up as its
        // bound partner.
        if (phone.equals(me.getString("phone"))) return me;
        return me.getJSONObject("bindMem");
    }

    /**
     * The class the activity started next, or null when it started none; each call takes one
     * intent off the queue.
     */
    static String started(android.app.Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }
}
