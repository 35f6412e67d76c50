/*
 * Checks that a location fix supplied through qinglv.* system properties reaches three places
 * after log-in: the server's member record, LoveApplication's mLocation and the stored user info.
 * It also checks that without a fix nothing is stored or sent.
 */
package com.zenleren.qinglv.rx_activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.LoveApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The location stand-in's fix is stored, uploaded (uploadPos.open) and the main screen told. */
@RunWith(RobolectricTestRunner.class)
public class MainLocationTest {
    @BeforeClass
    public static void backend() {
        Backend.url();
    }

    @After
    public void noFix() {
        // Clears the four properties after each test, so a fix set by one test never leaks into
        // the next, which relies on having none.
        for (String k : new String[]{"lat", "lng", "city", "addr"}) System.clearProperty("qinglv." + k);
    }

    @Test
    public void theFixIsStoredUploadedAndShown() throws Exception {
        // Set before log-in, so the app has the fix when the main screen starts.
        System.setProperty("qinglv.lat", "31.23");
        System.setProperty("qinglv.lng", "121.47");
        System.setProperty("qinglv.city", "上海市");
        System.setProperty("qinglv.addr", "上海市黄浦区南京东路");
        String me = Couple.account();
        Couple.logIn(me);
        String session = LoveApplication.getInstance().getUserInfo().getAppSessionId();
        // The upload runs in the background, so the server's member record is polled for up to
        // five seconds before the local values are checked.
        assertTrue(Backend.await(5000, () -> "上海市".equals(Couple.member(session, me).optString("city"))));
        assertEquals("上海市", LoveApplication.getInstance().mLocation.city);
        // Compared with a tolerance of 1e-9, since the latitude is a double parsed from text.
        assertEquals(31.23, LoveApplication.getInstance().mLocation.lat, 1e-9);
        assertEquals("上海市黄浦区南京东路", LoveApplication.getInstance().mLocation.detail);
        assertEquals("上海市", LoveApplication.getInstance().getUserInfo().getCity());
    }

    @Test
    public void withoutAFixNothingIsUploaded() throws Exception {
        String me = Couple.account();
        Couple.logIn(me);
        String session = LoveApplication.getInstance().getUserInfo().getAppSessionId();
        // Absence cannot be waited for, so a fixed 1.5-second pause gives any upload time to
        // happen before the record is read.
        Backend.await(1500, () -> false);
        JSONObject member = Couple.member(session, me);
        assertTrue(member.isNull("city"));
        assertTrue(android.text.TextUtils.isEmpty(LoveApplication.getInstance().mLocation.city));
    }
}
