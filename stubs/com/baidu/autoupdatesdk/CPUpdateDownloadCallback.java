// Stand-in for the Baidu auto update SDK (com.baidu.autoupdatesdk), not served by any registry: there is never an update.
package com.baidu.autoupdatesdk;

public interface CPUpdateDownloadCallback {
    void onStart();

    void onPercent(int percent, long rcvLen, long fileSize);

    void onFail(Throwable error, String content);

    void onStop();

    void onDownloadComplete(String apkPath);
}
