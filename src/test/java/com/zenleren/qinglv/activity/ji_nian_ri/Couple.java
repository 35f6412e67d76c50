package com.zenleren.qinglv.activity.ji_nian_ri;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.model.UserInfo;
import com.zenleren.qinglv.util.GsonUtil;

import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicInteger;

/** For the anniversary and calendar tests: a couple made and logged in through the backend's actions. */
public final class Couple {
    /**
     * Phones here start with 139 and those in Circle with 136, so the two helpers never make the
     * same number. nanoTime keeps runs apart.
     */
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 100000));

    /** Registers two new accounts, binds them, logs the first in on the app; returns its appSessionId. */
    public static String login() throws Exception {
        String a = "139" + String.format("%08d", NEXT.incrementAndGet()), b = "139" + String.format("%08d", NEXT.incrementAndGet());
        for (String p : new String[]{a, b}) {
            Backend.post("yzmGet.open", "phone=" + p);
            // The email field is sent empty.
            Backend.post("register.open", "phone=" + p + "&pwd=123456&email=");
        }
        // admin/couple binds the two accounts as a couple.
        Backend.post("admin/couple", "phoneA=" + a + "&phoneB=" + b);
        String reply = Backend.post("login.open", "loginName=" + a + "&pwd=123456");
        // The login reply's obj is parsed into UserInfo and set on the app, so screens act as this
        // user without the log-in screen.
        UserInfo user = GsonUtil.getGson().fromJson(JsonParser.parseString(reply).getAsJsonObject().get("obj"), UserInfo.class);
        LoveApplication.getInstance().setUserInfo(user);
        // The partner's info is copied into its own field on the app as well.
        LoveApplication.getInstance().bindMemInfo = user.bindMem;
        return user.appSessionId;
    }

    /** The activity the caller started last, started for real. */
    public static <T extends Activity> T next(Activity caller, Class<T> cls) {
        // Takes the caller's latest started intent off Robolectric's queue and checks that it
        // targets cls.
        Intent i = shadowOf(caller).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Waits for child to finish, then hands its result to caller as Android would. */
    public static void returns(Activity caller, Activity child) throws Exception {
        assertTrue(Backend.await(5000, child::isFinishing));
        // The child's own start intent identifies the request, so the caller's onActivityResult
        // gets the child's code and data.
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The shown TextView under root whose text is text, or null. */
    public static TextView text(View root, String text) {
        // A hidden or gone view hides its whole subtree.
        if (root.getVisibility() != View.VISIBLE) return null;
        // Only the whole text matches, not a part of it.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            // Depth-first in child order: the first match is returned.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }
}
