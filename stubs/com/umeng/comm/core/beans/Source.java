// Stand-in for Umeng community (com.umeng.comm), not served by any registry: where a community user comes from.
package com.umeng.comm.core.beans;

public enum Source {
    SELF_ACCOUNT, QQ, WEIXIN, SINA
}
