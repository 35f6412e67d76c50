// Stand-in for Umeng community login (com.umeng.community), not served by any registry: a login service that signs in nobody.
package com.umeng.community.login;

import com.umeng.comm.core.login.Loginable;

public class UMLoginServiceFactory {
    public static Loginable getLoginService(String name) {
        return new Loginable() {
        };
    }
}
