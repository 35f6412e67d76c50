// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: attachment of a team-update notice (never received: this stand-in has no teams).
package com.netease.nimlib.sdk.team.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;

import java.util.Collections;
import java.util.Map;

public class UpdateTeamAttachment implements MsgAttachment {
    /**
     * Always an empty, unmodifiable map here, unlike the SDK's, which lists the team fields that
     * changed.
     */
    public Map<TeamFieldEnum, Object> getUpdatedFields() {
        return Collections.emptyMap();
    }
}
