/*
 * Drives RegetCodeButton's countdown on Robolectric's main looper, advancing its clock instead of
 * waiting in real time.
 */
package com.zenleren.qinglv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The verification code button counts 60 seconds down, disabled, then offers the code again. */
@RunWith(RobolectricTestRunner.class)
public class RegetCodeButtonTest {

    @Test
    public void countsDownThenEnablesAgain() {
        RegetCodeButton button = new RegetCodeButton(RuntimeEnvironment.getApplication());
        button.startCount();
        // Runs what startCount posted, so the first tick shows 60秒 and the button is disabled.
        ShadowLooper.idleMainLooper();
        assertEquals("60秒", button.getText().toString());
        assertFalse(button.isEnabled());

        // After 59 more seconds the label reads 1秒; one more second ends the count, shows 重新获取 and
        // enables the button.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals("1秒", button.getText().toString());

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("重新获取", button.getText().toString());
        assertTrue(button.isEnabled());
    }
}
