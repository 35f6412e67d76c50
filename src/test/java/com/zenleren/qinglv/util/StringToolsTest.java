/*
 * Pins down how StringTools treats empty strings and parses doubles.
 */
package com.zenleren.qinglv.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringToolsTest {

    @Test
    public void emptyMeansNullBlankOrTheWordNull() {
        assertTrue(StringTools.isEmp((String) null));
        // "nil" counts as empty, while a single space does not.
        assertTrue(StringTools.isEmp("nil"));
        assertFalse(StringTools.isEmp(" "));
        // Among several strings, one reading NULL in upper case is enough.
        assertTrue(StringTools.isEmp("13800000000", "NULL"));
        assertFalse(StringTools.isEmp("13800000000", "123456"));
        assertEquals("", StringTools.RegxString("null"));
    }

    @Test
    public void initDoubleKeepsTheFirstSeparatorAsThePoint() {
        // "1.2.3" parses as 1.23: later dots are dropped.
        assertEquals(1.23, StringTools.initDouble("1.2.3"), 1e-9);
        assertEquals(2.5, StringTools.initDouble("2.5"), 1e-9);
    }

    @Test(expected = NumberFormatException.class)
    public void initDoubleRejectsOneDash() {
        // A dash is not taken as a separator, so "1-2" throws.
        StringTools.initDouble("1-2");
    }
}
