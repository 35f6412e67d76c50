// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: texts of new-message notifications (kept, not used: this stand-in posts no notifications).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface MessageNotifierCustomization {
    String makeNotifyContent(String nick, IMMessage message);

    String makeTicker(String nick, IMMessage message);
}
