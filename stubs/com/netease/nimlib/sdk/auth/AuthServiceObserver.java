// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: observers of the online status (e.g. KICK_BY_OTHER_CLIENT when the account logs in elsewhere).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.List;

public interface AuthServiceObserver {
    void observeOnlineStatus(Observer<StatusCode> observer, boolean register);

    /** Registered observers are never told: the stand-in does not report other clients. */
    void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register);
}
