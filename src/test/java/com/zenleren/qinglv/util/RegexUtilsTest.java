/*
 * Checks RegexUtils.isCellPhone on eleven-digit numbers starting 13 to 19, and userNameFilter,
 * which strips all but letters, digits and underscores.
 */
package com.zenleren.qinglv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The phone rule the bind and phone-change screens check, and the name filter the login's community step uses. */
public class RegexUtilsTest {
    @Test
    public void aPhoneIsElevenDigitsFrom13To19AndNamesKeepOnlyWordCharacters() {
        assertTrue(RegexUtils.isCellPhone("13800000001"));
        assertTrue(RegexUtils.isCellPhone("19912345678"));
        // 12 at the start is refused, as are ten or twelve digits, a letter and a leading space.
        assertFalse(RegexUtils.isCellPhone("12800000001"));
        assertFalse(RegexUtils.isCellPhone("1380000000"));
        assertFalse(RegexUtils.isCellPhone("138000000011"));
        assertFalse(RegexUtils.isCellPhone("1380000000a"));
        assertFalse(RegexUtils.isCellPhone(" 13800000001"));
        // null gives false, not an exception.
        assertFalse(RegexUtils.isCellPhone(null));

        // The space, ! and ❤ are removed; the Chinese letters stay.
        assertEquals("小明_Ab1", RegexUtils.userNameFilter("小明 _Ab1!❤"));
        assertEquals("", RegexUtils.userNameFilter(null));
    }
}
