package com.zenleren.qinglv.rx_activity.bind_phone;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.model.UserInfo;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The steps the phone tests share: accounts on the backend's stand-in, the SMS it prints, typing and tapping. */
final class PhoneSteps {
    /**
     * Everything printed since this class loaded. It is never cleared, so sms() takes the last
     * match.
     */
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    static {
        Backend.url();
        // The original stream, so output still reaches the console as well as the copy.
        final PrintStream out = System.out;
        // Synchronized because requests may print from other threads. The true argument makes it
        // flush on each println.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public synchronized void write(int b) {
                out.write(b);
                console.write(b);
            }

            @Override
            public synchronized void write(byte[] b, int off, int len) {
                out.write(b, off, len);
                console.write(b, off, len);
            }
        }, true));
    }

    /** Points the app at the backend's stand-in; call before the app starts (a test class's static initializer). */
    static void start() {
    }

    /** Posts an action to the backend's stand-in; its reply as JSON. */
    static JsonObject post(String action, String form) throws Exception {
        // Throws if the reply is not a JSON object.
        return new JsonParser().parse(Backend.post(action, form)).getAsJsonObject();
    }

    /** Makes the reply's member the app's logged-in user, as the login screens store it. */
    static UserInfo logIn(JsonObject reply) {
        UserInfo u = new Gson().fromJson(reply.get("obj"), UserInfo.class);
        StoreLoginHelper.writeuserinfo(u);
        LoveApplication.getInstance().setUserInfo(u);
        return u;
    }

    /** The last code the stand-in's SMS carried to phone. */
    static String sms(String phone) throws Exception {
        // On timeout this is ignored, and the lookup below returns null.
        Backend.await(3000, () -> console.toString("UTF-8").contains("[sms] " + phone + " code"));
        Matcher m = Pattern.compile("\\[sms] " + phone + " code (\\d+)").matcher(console.toString("UTF-8"));
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static boolean toastShows(String text) throws Exception {
        // Waits up to 5 s, since server replies arrive asynchronously.
        return Backend.await(5000, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the view of the shown dialog that reads text. */
    static void tapInDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), text).performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }
}
