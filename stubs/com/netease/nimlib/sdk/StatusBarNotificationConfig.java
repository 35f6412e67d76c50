// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: notification settings (kept, not used: this stand-in posts no notifications).
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    public String notificationSound;
    public int ledARGB = -1;
    public int ledOnMs = -1;
    public int ledOffMs = -1;
}
