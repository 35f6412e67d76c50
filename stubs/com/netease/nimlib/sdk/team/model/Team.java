// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: a team (this stand-in has no teams).
package com.netease.nimlib.sdk.team.model;

public interface Team extends java.io.Serializable {
    String getIcon();
}
