// Stand-in for Umeng community (com.umeng.comm), not served by any registry: a login service that LoginSDKManager keeps.
package com.umeng.comm.core.login;

public interface Loginable {
}
