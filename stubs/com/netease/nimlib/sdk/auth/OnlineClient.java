// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: another client of the same account (never reported by this stand-in).
package com.netease.nimlib.sdk.auth;

public interface OnlineClient extends java.io.Serializable {
}
