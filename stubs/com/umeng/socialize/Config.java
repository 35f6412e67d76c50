// Stand-in for Umeng share (com.umeng.socialize), not served by any registry: settings the app writes.
package com.umeng.socialize;

public class Config {
    public static boolean isUmengSina;
    public static String appName;
}
