// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: builds messages to send.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

public class MessageBuilder {
    public static IMMessage createTextMessage(String sessionId, SessionTypeEnum sessionType, String text) {
        return NimCore.newMessage(sessionId, sessionType, text, System.currentTimeMillis());
    }

    /** An empty message that marks a time, used as the anchor of MsgService.pullMessageHistory. */
    public static IMMessage createEmptyMessage(String sessionId, SessionTypeEnum sessionType, long time) {
        return NimCore.newMessage(sessionId, sessionType, "", time);
    }
}
