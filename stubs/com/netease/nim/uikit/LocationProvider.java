// Stand-in for NetEase IM UI kit (com.netease.nim.uikit), not served by any registry: the app's location source for location messages (not used by this stand-in, which has no location messages).
package com.netease.nim.uikit;

public interface LocationProvider {
}
