// Stand-in for Aliyun OSS SDK's ClientException, not served by any registry: an I/O failure on the client side.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) { super(message, cause); }
}
