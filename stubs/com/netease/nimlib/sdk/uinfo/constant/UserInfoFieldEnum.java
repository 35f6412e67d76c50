// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: user fields that can be updated (sent as form parameters "name" and "icon").
package com.netease.nimlib.sdk.uinfo.constant;

public enum UserInfoFieldEnum {
    Name("name"), AVATAR("icon");

    private final String param;

    UserInfoFieldEnum(String param) {
        this.param = param;
    }

    public String getParam() {
        return param;
    }
}
