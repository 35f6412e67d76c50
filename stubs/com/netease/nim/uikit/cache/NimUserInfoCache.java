// Stand-in for NetEase IM UI kit (com.netease.nim.uikit), not served by any registry: cache of IM users' names and avatars, filled from the backend stand-in through UserService.
package com.netease.nim.uikit.cache;

import android.text.TextUtils;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NimUserInfoCache {
    private static final NimUserInfoCache INSTANCE = new NimUserInfoCache();

    public static NimUserInfoCache getInstance() {
        return INSTANCE;
    }

    private static UserService service() {
        return NIMClient.getService(UserService.class);
    }

    /** Fetches the logged-in user again (e.g. after a profile change). */
    public void buildCache() {
        String me = NimCore.get().getAccount();
        if (me != null) getUserInfoFromRemote(me, null);
    }

    public void clear() {
        NimCore.get().clearUserCache();
    }

    public NimUserInfo getUserInfo(String account) {
        return service().getUserInfo(account);
    }

    /** callback may be null; it gets the user, or null when the backend does not know it. */
    public void getUserInfoFromRemote(String account, final RequestCallback<NimUserInfo> callback) {
        service().fetchUserInfo(Collections.singletonList(account)).setCallback(new RequestCallback<List<NimUserInfo>>() {
            @Override
            public void onSuccess(List<NimUserInfo> users) {
                if (callback != null) callback.onSuccess(users.isEmpty() ? null : users.get(0));
            }

            @Override
            public void onFailed(int code) {
                if (callback != null) callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                if (callback != null) callback.onException(exception);
            }
        });
    }

    /** The cached users other than the logged-in one (the couple's partner once seen). */
    public List<NimUserInfo> getAllUsersOfMyFriend() {
        List<NimUserInfo> list = new ArrayList<>();
        String me = NimCore.get().getAccount();
        for (NimUserInfo u : NimCore.get().getCachedUsers()) {
            if (!u.getAccount().equals(me)) list.add(u);
        }
        return list;
    }

    /** The cached name, or null. */
    public String getAlias(String account) {
        NimUserInfo u = getUserInfo(account);
        return u == null || TextUtils.isEmpty(u.getName()) ? null : u.getName();
    }

    /** The cached name, else the account itself. */
    public String getUserDisplayName(String account) {
        String alias = getAlias(account);
        return alias != null ? alias : account;
    }
}
