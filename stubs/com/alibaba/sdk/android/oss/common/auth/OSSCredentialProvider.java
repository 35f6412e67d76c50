// Stand-in for Aliyun OSS SDK's OSSCredentialProvider, not served by any registry: the stand-in client signs nothing.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
}
