// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: attachment of a call record (never received: video chat is not available in this stand-in).
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class AVChatAttachment implements MsgAttachment {
}
