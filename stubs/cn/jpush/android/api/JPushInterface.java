// Stand-in for JPush (cn.jpush.android), not served by any registry: alias/tag calls answer 0 (success) at once; the pushes
// the backend stand-in keeps for the alias (POST admin/jpush alias, after; polled every 2 s from the setAlias on, newer ones
// only) arrive as the SDK delivers them: a NOTIFICATION_RECEIVED broadcast and a status-bar notification whose tap
// broadcasts NOTIFICATION_OPENED, both to the app's package, with EXTRA_EXTRA {"action", "url"}.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import standin.BackendClient;

import java.net.URLEncoder;
import java.util.Set;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_UNREGISTER = "cn.jpush.android.intent.UNREGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    private static Thread poller;

    /**
     * Does nothing here, while JPush's debug mode turns on its logging.
     */
    public static void setDebugMode(boolean debug) { }

    /**
     * Does nothing here, while JPush's init starts its push service; deliveries here begin only
     * with an alias.
     */
    public static void init(Context context) { }

    /**
     * Does nothing, so notifications posted by deliver stay until tapped, unlike JPush, which
     * clears the notifications it showed.
     */
    public static void clearAllNotifications(Context context) { }

    public static void onResume(Context context) { }

    public static void onPause(Context context) { }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        setAliasAndTags(context, alias, null, callback);
    }

    /**
     * Tags are only passed back to the callback, never sent anywhere; JPush registers them with
     * its server.
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (alias != null) poll(context.getApplicationContext(), alias);
        if (callback != null) callback.gotResult(0, alias, tags);
    }

    /** Polls the pushes of alias ("" stops). */
    private static synchronized void poll(final Context app, final String alias) {
        if (poller != null) poller.interrupt();
        poller = null;
        if (alias.isEmpty()) return;
        final Handler main = new Handler(Looper.getMainLooper());
        poller = new Thread(new Runnable() {
            @Override
            public void run() {
                int seen = -1;
                while (!Thread.currentThread().isInterrupted()) {
                    try {
                        JSONArray got = new JSONObject(BackendClient.post("admin/jpush", "alias=" + URLEncoder.encode(alias, "UTF-8")
                                + "&after=" + Math.max(seen, 0))).getJSONArray("obj");
                        for (int i = 0; seen >= 0 && i < got.length(); i++) {
                            final JSONObject p = got.getJSONObject(i);
                            final int id = seen + i + 1;
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    deliver(app, id, p);
                                }
                            });
                        }
                        seen = Math.max(seen, 0) + got.length();
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        return;
                    } catch (Exception e) {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException ie) {
                            return;
                        }
                    }
                }
            }
        }, "jpush-poll");
        poller.setDaemon(true);
        poller.start();
    }

    private static void deliver(Context app, int id, JSONObject p) {
        try {
            JSONObject extra = new JSONObject().put("action", p.optInt("action"));
            if (!p.isNull("url")) extra.put("url", p.getString("url"));
            String alert = p.optString("alert");
            Intent received = new Intent(ACTION_NOTIFICATION_RECEIVED).setPackage(app.getPackageName())
                    .putExtra(EXTRA_EXTRA, extra.toString()).putExtra(EXTRA_ALERT, alert).putExtra(EXTRA_NOTIFICATION_ID, id);
            app.sendBroadcast(received);
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel("jpush", "jpush", NotificationManager.IMPORTANCE_DEFAULT));
            PendingIntent tap = PendingIntent.getBroadcast(app, id, new Intent(received).setAction(ACTION_NOTIFICATION_OPENED),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            nm.notify(id, new Notification.Builder(app, "jpush").setSmallIcon(android.R.drawable.stat_notify_chat)
                    .setContentTitle(app.getApplicationInfo().loadLabel(app.getPackageManager())).setContentText(alert)
                    .setContentIntent(tap).setAutoCancel(true).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
