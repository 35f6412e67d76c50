// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: sending, history and deletion of messages, kept by the backend stand-in (see NIMClient).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.team.model.IMMessageFilter;

import java.util.List;

public interface MsgService {
    InvocationFuture<Void> sendMessage(IMMessage message, boolean resend);

    /** Up to limit messages of anchor's conversation older than anchor's time, oldest first. */
    InvocationFuture<List<IMMessage>> pullMessageHistory(IMMessage anchor, int limit, boolean persist);

    void deleteChattingHistory(IMMessage message);

    /** Messages received since login whose conversation's unread count was not cleared. */
    int getTotalUnreadCount();

    void clearUnreadCount(String account, SessionTypeEnum sessionType);

    /** Incoming messages the filter ignores are not told to the observers. */
    void registerIMMessageFilter(IMMessageFilter filter);
}
