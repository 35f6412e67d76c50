// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: pending request that can be abandoned (its callback is then not told).
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
    boolean abort();
}
