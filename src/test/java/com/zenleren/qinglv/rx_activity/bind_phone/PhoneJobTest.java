/*
 * Follows a third-party account that has no phone from the main tabs through phone binding. The
 * account is made the app's user from an autoLogin reply, and the partner picture is tapped. The
 * test types the phone and the SMS code the backend printed, then checks that the user now carries
 * the phone and that the main screen moves on to BindLoveActivity.
 */
package com.zenleren.qinglv.rx_activity.bind_phone;

import static com.zenleren.qinglv.rx_activity.bind_phone.PhoneSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenleren.qinglv.Backend;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BindLoveActivity;
import com.zenleren.qinglv.rx_activity.main.MainTabActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A third-party account without a phone binds one from the home screen's partner picture. */
@RunWith(RobolectricTestRunner.class)
public class PhoneJobTest {
    @BeforeClass
    public static void backend() {
        // start() does nothing itself. Calling it loads PhoneSteps, whose static initializer calls
        // Backend.url() and copies System.out so that sms can read the printed codes.
        PhoneSteps.start();
    }

    @Test
    public void aThirdPartyAccountBindsANewPhoneAndGoesOnToBindThePartner() throws Exception {
        // autoLogin with a third-party uid and no phone; logIn makes the reply's user the app's
        // user.
        logIn(post("autoLogin.open", "uid=qq-job&type=3&nickname=Ming"));
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // A condition that never holds, used as a half-second pause for the main screen's start-up
        // work before the tap.
        Backend.await(500, () -> false);
        main.findViewById(R.id.iv_qinglv).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());

        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, next).setup().get();
        type(bind, R.id.phone, "13911110001");
        bind.findViewById(R.id.click_code).performClick();
        assertTrue(toastShows("验证码已发送"));
        // The code is the last one printed for this phone.
        type(bind, R.id.code, sms("13911110001"));
        bind.findViewById(R.id.btn_bind).performClick();

        assertTrue(toastShows("号码绑定完成"));
        assertTrue(bind.isFinishing());
        assertEquals("13911110001", LoveApplication.getInstance().getUserInfo().getPhone());
        // With a phone on the account, the home screen goes on to the partner binding.
        assertTrue(Backend.await(2000, () -> {
            Intent i = shadowOf(main).getNextStartedActivity();
            return i != null && BindLoveActivity.class.getName().equals(i.getComponent().getClassName());
        }));
    }
}
