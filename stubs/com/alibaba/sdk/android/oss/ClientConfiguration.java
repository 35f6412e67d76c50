// Stand-in for Aliyun OSS SDK's ClientConfiguration, not served by any registry: timeouts are used by OSSClient.
package com.alibaba.sdk.android.oss;

public class ClientConfiguration {
    int connectionTimeout = 15000;
    int socketTimeout = 15000;

    public void setConnectionTimeout(int ms) { connectionTimeout = ms; }

    public void setSocketTimeout(int ms) { socketTimeout = ms; }

    /**
     * Ignored here, unlike Aliyun OSS, which applies it.
     */
    public void setMaxConcurrentRequest(int n) { }

    public void setMaxErrorRetry(int n) { }
}
