/*
 * Matches this process's pid against the running processes that ActivityManager lists; when that
 * list is absent or has no match, it reads the name from /proc instead, and returns null if that
 * fails too.
 */
package com.zenleren.qinglv.util;

import android.app.ActivityManager;
import android.content.Context;

import java.io.FileInputStream;
import java.util.List;

/** The name of the process this code runs in. */
public class SystemUtil {
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid) return info.processName;
            }
        }
        // Fallback: the kernel's command line of this process.
        try (FileInputStream in = new FileInputStream("/proc/" + pid + "/cmdline")) {
            // Arguments in cmdline are separated by NUL bytes, so the bytes before the first NUL
            // name the process.
            byte[] buf = new byte[256];
            int n = in.read(buf);
            // If read returns -1 or 0, the loop never runs, end stays 0 and null results.
            int end = 0;
            while (end < n && buf[end] != 0) end++;
            return end > 0 ? new String(buf, 0, end) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
