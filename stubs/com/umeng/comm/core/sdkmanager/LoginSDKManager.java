// Stand-in for Umeng community (com.umeng.comm), not served by any registry: keeps the login services it is given.
package com.umeng.comm.core.sdkmanager;

import com.umeng.comm.core.login.Loginable;

import java.util.HashMap;
import java.util.Map;

public class LoginSDKManager {
    private static final LoginSDKManager INSTANCE = new LoginSDKManager();
    private final Map<String, Loginable> impls = new HashMap<String, Loginable>();

    public static LoginSDKManager getInstance() {
        return INSTANCE;
    }

    public void addImpl(String key, Loginable impl) {
        impls.put(key, impl);
    }
}
