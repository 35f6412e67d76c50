// Stand-in for Aliyun OSS SDK's ServiceException, not served by any registry: the server answered with an HTTP error.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    public ServiceException(int statusCode, String message) {
        super("HTTP " + statusCode + ": " + message);
    }
}
