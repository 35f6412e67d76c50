// Stand-in for NetEase IM UI kit (com.netease.nim.uikit), not served by any registry: friend count (the users of NimUserInfoCache other than the logged-in one).
package com.netease.nim.uikit.cache;

public class FriendDataCache {
    private static final FriendDataCache INSTANCE = new FriendDataCache();

    public static FriendDataCache getInstance() {
        return INSTANCE;
    }

    public int getMyFriendCounts() {
        return NimUserInfoCache.getInstance().getAllUsersOfMyFriend().size();
    }
}
