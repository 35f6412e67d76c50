// Stand-in for Umeng community (com.umeng.comm), not served by any registry: the keys the app sets (unused).
package com.umeng.comm.core.constants;

public class Constants {
    public static String UMENG_APPKEY;
    public static String UMENG_SECRET;
}
