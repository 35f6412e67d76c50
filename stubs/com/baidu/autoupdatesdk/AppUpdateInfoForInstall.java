// Stand-in for the Baidu auto update SDK (com.baidu.autoupdatesdk), not served by any registry: there is never an update.
package com.baidu.autoupdatesdk;

/** An already downloaded update; the stand-in never produces one. */
public class AppUpdateInfoForInstall {
    private String installPath;

    public String getInstallPath() { return installPath; }
}
