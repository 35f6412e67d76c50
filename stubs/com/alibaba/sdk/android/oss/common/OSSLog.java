// Stand-in for Aliyun OSS SDK's OSSLog, not served by any registry: logging switch that does nothing.
package com.alibaba.sdk.android.oss.common;

public class OSSLog {
    public static void enableLog() { }
}
