// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: observer of SDK events, told on the main thread.
package com.netease.nimlib.sdk;

public interface Observer<T> extends java.io.Serializable {
    void onEvent(T t);
}
