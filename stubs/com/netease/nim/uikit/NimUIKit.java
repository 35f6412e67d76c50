// Stand-in for NetEase IM UI kit (com.netease.nim.uikit), not served by any registry: UI kit setup; user names and avatars come from NimUserInfoCache.
package com.netease.nim.uikit;

import android.content.Context;

import com.netease.nim.uikit.cache.DataCacheManager;
import com.netease.nim.uikit.common.util.storage.StorageUtil;
import com.netease.nim.uikit.contact.ContactProvider;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public class NimUIKit {
    private static Context context;
    private static UserInfoProvider userInfoProvider;
    private static ContactProvider contactProvider;
    private static LocationProvider locationProvider;

    public static void init(Context c, UserInfoProvider userInfo, ContactProvider contacts) {
        context = c.getApplicationContext();
        userInfoProvider = userInfo;
        contactProvider = contacts;
        StorageUtil.init(context);
    }

    public static void setLocationProvider(LocationProvider provider) {
        locationProvider = provider;
    }

    /** Forgets the cached users (at logout). */
    public static void clearCache() {
        DataCacheManager.clearDataCache();
    }
}
