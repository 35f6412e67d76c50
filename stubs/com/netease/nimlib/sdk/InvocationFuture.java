// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: pending request; its callback is told once the reply arrives.
package com.netease.nimlib.sdk;

public interface InvocationFuture<T> {
    void setCallback(RequestCallback<T> callback);
}
