/*
 * Checks that the manifest's launcher activity is SplashActivity, and that it builds under
 * LoveApplication and shows its start_bg view.
 */
package com.zenleren.qinglv.rx_activity.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts as Android starts it: LoveApplication from the manifest, then the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsUnderLoveApplication() {
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // hence the null check below.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertNotNull(launch);
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof LoveApplication);
        assertNotNull(splash.findViewById(R.id.start_bg));
    }
}
