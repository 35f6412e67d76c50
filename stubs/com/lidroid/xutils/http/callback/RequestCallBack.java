// Stand-in for xUtils (com.lidroid.xutils), not served by any registry: HttpUtils' callbacks, all called on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {
    public void onStart() {}

    /** Called once the request body is sent (isUploading true) with total == current == its length. */
    public void onLoading(long total, long current, boolean isUploading) {}

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
