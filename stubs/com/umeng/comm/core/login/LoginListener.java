// Stand-in for Umeng community (com.umeng.comm), not served by any registry: the callback of a community login; stCode 0 is success.
package com.umeng.comm.core.login;

import com.umeng.comm.core.beans.CommUser;

public interface LoginListener {
    void onStart();

    void onComplete(int stCode, CommUser user);
}
