// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: filter of incoming messages.
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface IMMessageFilter {
    boolean shouldIgnore(IMMessage message);
}
