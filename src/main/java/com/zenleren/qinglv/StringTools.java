/*
 * Treats null and the zero-length string as empty; whitespace-only strings are not.
 */
package com.zenleren.qinglv;

public class StringTools
{
    public static boolean isEmp(String str)
    {
        return str == null || "".equals(str);
    }
}
