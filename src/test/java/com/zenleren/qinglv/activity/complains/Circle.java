package com.zenleren.qinglv.activity.complains;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.rx_activity.login.LoginActivity;
import com.zenleren.qinglv.util.SharePreUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicInteger;

/** Accounts and posts of the complaints circle on the backend's stand-in, the log-in screen, and what a screen shows. */
final class Circle {
    /**
     * Starting from nanoTime keeps phone numbers apart across runs. %08d pads to 8 digits, so each
     * phone is 136 plus 8 digits, 11 in all.
     */
    private static final AtomicInteger next = new AtomicInteger((int) (System.nanoTime() % 10000000));

    /** A new account (password 123456); its phone. */
    static String account() throws Exception {
        String phone = "136" + String.format("%08d", next.incrementAndGet());
        Backend.post("yzmGet.open", "phone=" + phone);
        Backend.post("register.open", "phone=" + phone + "&pwd=123456");
        return phone;
    }

    /** A session of the account beside the app, logged in to the circle too (as the app's login does). */
    static String session(String phone) throws Exception {
        String s = new JSONObject(Backend.post("login.open", "loginName=" + phone + "&pwd=123456"))
                .getJSONObject("obj").getString("appSessionId");
        // moduleId=1 and userName log the session into the circle too. Without this, posting
        // answers 请先登录吐槽圈.
        Backend.post("autoLogin.open", "appSessionId=" + s + "&moduleId=1&userName=u" + phone);
        return s;
    }

    /** A text post of the session's member; its id. */
    static String post(String session, String content) throws Exception {
        return call("inputInvitation.open", session, "content=" + content).getJSONObject("obj").getString("id");
    }

    static JSONObject call(String action, String session, String form) throws Exception {
        // Every circle call carries the session and moduleId=1. form is appended as given, so
        // callers must URL-encode values (for example %20).
        return new JSONObject(Backend.post(action, "appSessionId=" + session + "&moduleId=1&" + form));
    }

    static JSONArray list(String action, String session, String form) throws Exception {
        // List actions return their rows under obj.dataList.
        return call(action, session, form).getJSONObject("obj").getJSONArray("dataList");
    }

    /** Logs in on the log-in screen and waits for the circle's login that follows it. */
    static void logIn(String phone) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_user)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // The circle login is done once a non-zero id is stored. The 15 s limit covers the app
        // login plus the circle login.
        assertTrue(Backend.await(15000, () -> SharePreUtils.getAutoLoginInt("id") != 0));
    }

    /** The shown text view with this text, or null. */
    static TextView shown(Activity a, String text) {
        // Invisible subtrees never match.
        return com.zenleren.qinglv.activity.ji_nian_ri.Couple.text(a.getWindow().getDecorView(), text);
    }
}
