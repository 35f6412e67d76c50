// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: the account's online status.
package com.netease.nimlib.sdk;

public enum StatusCode {
    INVALID(0), UNLOGIN(1), NET_BROKEN(2), LOGINING(4), LOGINED(6),
    KICKOUT(7), KICK_BY_OTHER_CLIENT(8), FORBIDDEN(9), VER_ERROR(10), PWD_ERROR(11);

    private final int value;

    StatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static StatusCode typeOfValue(int value) {
        for (StatusCode c : values()) {
            if (c.value == value) return c;
        }
        return INVALID;
    }
}
