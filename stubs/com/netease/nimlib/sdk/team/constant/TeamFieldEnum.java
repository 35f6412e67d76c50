// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: team fields.
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
    Name, ICON
}
