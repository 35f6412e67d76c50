// Stand-in for the Baidu auto update SDK (com.baidu.autoupdatesdk), not served by any registry: there is never an update.
package com.baidu.autoupdatesdk;

public interface CPCheckUpdateCallback {
    void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall);
}
