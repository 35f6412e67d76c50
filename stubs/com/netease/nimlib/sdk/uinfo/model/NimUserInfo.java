// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: an IM user's name and avatar, as kept by the backend stand-in.
package com.netease.nimlib.sdk.uinfo.model;

import com.netease.nimlib.sdk.uinfo.UserInfoProvider;

public interface NimUserInfo extends UserInfoProvider.UserInfo {
}
