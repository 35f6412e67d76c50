// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: attachment of a message (messages of this stand-in carry none; custom data goes in the remote extension).
package com.netease.nimlib.sdk.msg.attachment;

public interface MsgAttachment extends java.io.Serializable {
}
