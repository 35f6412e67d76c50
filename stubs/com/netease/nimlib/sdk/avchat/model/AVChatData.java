// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: an incoming video call (never arrives: video chat is not available in this stand-in).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatData implements java.io.Serializable {
    public String getExtra() {
        return null;
    }
}
