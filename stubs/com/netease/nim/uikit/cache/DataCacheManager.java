// Stand-in for NetEase IM UI kit (com.netease.nim.uikit), not served by any registry: builds and clears the UI kit's caches.
package com.netease.nim.uikit.cache;

public class DataCacheManager {
    /** Fetches the logged-in user in the background. */
    public static void buildDataCacheAsync() {
        NimUserInfoCache.getInstance().buildCache();
    }

    public static void clearDataCache() {
        NimUserInfoCache.getInstance().clear();
    }
}
