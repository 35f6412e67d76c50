package com.zenleren.qinglv.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The phone rule the bind and phone-change screens check: 11 digits, starting 13 to 19. */
public class RegexUtilsTest {
    @Test
    public void aPhoneIsElevenDigitsStartingWith13To19() {
        assertTrue(RegexUtils.isCellPhone("13800000000"));
        assertTrue(RegexUtils.isCellPhone("19912345678"));
        for (String bad : new String[]{null, "", "12800000000", "1380000000", "138000000000", "1380000000a", " 13800000000", "+8613800000000"}) {
            assertFalse(bad, RegexUtils.isCellPhone(bad));
        }
    }
}
