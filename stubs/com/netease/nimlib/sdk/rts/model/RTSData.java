// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: an incoming shared-painting session (never arrives: RTS is not available in this stand-in).
package com.netease.nimlib.sdk.rts.model;

public class RTSData implements java.io.Serializable {
}
