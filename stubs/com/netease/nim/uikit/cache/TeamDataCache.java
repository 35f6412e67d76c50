// Stand-in for NetEase IM UI kit (com.netease.nim.uikit), not served by any registry: team cache (this stand-in has no teams).
package com.netease.nim.uikit.cache;

import com.netease.nimlib.sdk.team.model.Team;

public class TeamDataCache {
    private static final TeamDataCache INSTANCE = new TeamDataCache();

    public static TeamDataCache getInstance() {
        return INSTANCE;
    }

    public Team getTeamById(String teamId) {
        return null;
    }

    public String getTeamNick(String teamId, String account) {
        return null;
    }
}
