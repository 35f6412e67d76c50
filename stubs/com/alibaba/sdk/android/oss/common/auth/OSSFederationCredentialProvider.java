// Stand-in for Aliyun OSS SDK's OSSFederationCredentialProvider, not served by any registry: STS token provider the app subclasses.
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSFederationCredentialProvider implements OSSCredentialProvider {
    public abstract OSSFederationToken getFederationToken();
}
