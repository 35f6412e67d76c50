// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: result of an asynchronous request, told on the main thread.
package com.netease.nimlib.sdk;

public interface RequestCallback<T> {
    void onSuccess(T param);

    /** code: the backend's reply code (not 200), or 1000 for a reply that could not be read. */
    void onFailed(int code);

    void onException(Throwable exception);
}
