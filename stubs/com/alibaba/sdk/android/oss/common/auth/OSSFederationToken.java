// Stand-in for Aliyun OSS SDK's OSSFederationToken, not served by any registry: holds STS credentials (unused by the stand-in client).
package com.alibaba.sdk.android.oss.common.auth;

public class OSSFederationToken {
    private final String accessKeyId, accessKeySecret, securityToken, expiration;

    public OSSFederationToken(String accessKeyId, String accessKeySecret, String securityToken, String expiration) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
        this.securityToken = securityToken;
        this.expiration = expiration;
    }

    public OSSFederationToken(String accessKeyId, String accessKeySecret, String securityToken, long expiration) {
        this(accessKeyId, accessKeySecret, securityToken, String.valueOf(expiration));
    }
}
