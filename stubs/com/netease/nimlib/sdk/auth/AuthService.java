// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: login and logout of the IM account (see NIMClient for the HTTP calls).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;

public interface AuthService {
    AbortableFuture<LoginInfo> login(LoginInfo info);

    void logout();
}
