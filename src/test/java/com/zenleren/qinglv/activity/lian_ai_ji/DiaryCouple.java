package com.zenleren.qinglv.activity.lian_ai_ji;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.helper.PrefUtil;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.model.UserInfo;
import com.zenleren.qinglv.util.GsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;

import static org.robolectric.Shadows.shadowOf;

/** For the diary and couple space tests: a bound couple made through the backend's own actions, logged in as the app stores it. */
final class DiaryCouple {
    final String phoneA, phoneB;
    String sessionB;

    /** Two new accounts (yzmGet, register; A lives in 北京), bound by the admin call; the app logged in as A. */
    DiaryCouple() throws Exception {
        // n keeps the last eight digits of nanoTime, so each phone has 11 digits. Example: n =
        // 12345 gives 13900012345 and 13700012345. A and B share the suffix and differ only in the
        // prefix.
        long n = System.nanoTime() % 100000000L;
        phoneA = "139" + String.format("%08d", n);
        phoneB = "137" + String.format("%08d", n);
        for (String p : new String[]{phoneA, phoneB}) {
            // The verification code is read from the first element of the reply's obj.
            String code = new JSONObject(Backend.post("yzmGet.open", "phone=" + p)).getJSONArray("obj").getString(0);
            Backend.post("register.open", "phone=" + p + "&pwd=pass01&code=" + code);
        }
        Backend.post("admin/couple", "phoneA=" + phoneA + "&phoneB=" + phoneB);
        // The weather set for beijing is what LoveDiaryTest expects to see as 晴 25℃.
        Backend.post("admin/weather", "city=beijing&cond=" + enc("晴") + "&tmp=25");
        String sessionA = login(phoneA).getString("appSessionId");
        // The city is set with A's session, which is why A logs in before B.
        Backend.post("editMemberInfo.open", "appSessionId=" + sessionA + "&city=" + enc("北京"));
        sessionB = login(phoneB).getString("appSessionId");
        // A logs in again so the stored user carries the new city and the binding.
        UserInfo me = GsonUtil.getGson().fromJson(login(phoneA).toString(), UserInfo.class);
        // This skips the first-start guide.
        PrefUtil.getInstance().putPreferencesVal("isFirstStartUp", false);
        // The user is set in the application, in storage and as the bound member, so every screen
        // sees the same login.
        LoveApplication.getInstance().setUserInfo(me);
        StoreLoginHelper.writeuserinfo(me);
        LoveApplication.getInstance().bindMemInfo = me.getBindMem();
    }

    private static JSONObject login(String phone) throws Exception {
        return new JSONObject(Backend.post("login.open", "loginName=" + phone + "&pwd=pass01")).getJSONObject("obj");
    }

    /**
     * Chinese text must be URL-encoded before it goes into a form body.
     */
    static String enc(String s) throws Exception { return java.net.URLEncoder.encode(s, "UTF-8"); }

    /** B writes a diary (privacy 1 public, 2 not). */
    void partnerWrites(String content, String privacy) throws Exception {
        Backend.post("submitDiaryOss.open", "appSessionId=" + sessionB + "&content=" + enc(content) + "&privacy=" + privacy);
    }

    /** The activity the one given started last, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity consumes the intent, so a second next() for the same start fails.
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null || !cls.getName().equals(i.getComponent().getClassName())) throw new AssertionError("not started: " + cls + " but " + i);
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Whether a shown TextView under root has exactly this text. */
    static boolean shows(View root, String text) {
        // Only views that are shown count, so the activity must be made visible().
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return true;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) if (shows(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * The reply's payload array, under obj.
     */
    static JSONArray array(String reply) throws Exception { return new JSONObject(reply).getJSONArray("obj"); }
}
