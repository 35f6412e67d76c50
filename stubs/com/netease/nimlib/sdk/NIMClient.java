// Stand-in for NetEase IM SDK (com.netease.nimlib), not served by any registry: entry point; messages and users are kept by the backend stand-in.
//
// HTTP protocol spoken to the backend stand-in (implemented in com.netease.nimlib.NimCore).
// Base URL: Java system property "qinglv.host", else environment variable QINGLV_HOST, else http://127.0.0.1:8090/
// (a missing trailing "/" is added). Every call is a POST with form parameters
// (Content-Type application/x-www-form-urlencoded, UTF-8), made on a background thread; the reply is a JSON object
// that always holds "code": 200 means success, any other number is a failure told to RequestCallback.onFailed(code)
// (the SDK itself uses 1000 for a reply it could not read or a call made while not logged in).
// A message in a reply is {"id": long (assigned by the backend, increasing), "uuid": str, "from": accid, "to": accid or
// team id, "sessionType": "P2P"|"Team", "text": str, "ext": {object, optional: the remote extension, nested objects
// allowed}, "time": long ms since the epoch}.
//   POST im/login        accid, token                -> {"code":200, "session": str (new session id), "lastId": long (the
//                        greatest message id at this moment; polling starts after it)}. 302: wrong token, 422: forbidden.
//                        A new login of an account ends its earlier session: that session's next im/poll answers 417.
//   POST im/logout       accid, session              -> {"code":200}
//   POST im/poll         accid, session, after (long) -> {"code":200, "messages":[message...]}: messages to accid with
//                        id > after, oldest first; {"code":417} when the session was ended by another login (the SDK then
//                        reports StatusCode.KICK_BY_OTHER_CLIENT and stops polling). Called every 2 s while logged in.
//   POST im/send         accid, session, to, sessionType, uuid, text, ext (JSON object text, optional), time (long ms)
//                        -> {"code":200, "id": long, "time": long (as stored)}
//   POST im/history      accid, session, with (the other accid or team id), sessionType, before (long ms), limit (int)
//                        -> {"code":200, "messages":[...]}: the newest `limit` messages between accid and `with` whose
//                        time < before, oldest first.
//   POST im/delete       accid, session, uuid        -> {"code":200} (deletes that message)
//   POST im/user/get     accids (comma-separated)    -> {"code":200, "users":[{"accid":str, "name":str, "icon":str}]}
//                        (unknown accids left out)
//   POST im/user/update  accid, session, name (optional), icon (optional: avatar URL) -> {"code":200}
// Observers (online status, incoming messages) and callbacks are told on the main thread.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.NimCore;
import com.netease.nimlib.sdk.auth.LoginInfo;

public class NIMClient {
    private static boolean notificationToggle;
    private static NimStrings strings;
    private static StatusBarNotificationConfig statusBarConfig;

    /** Starts the SDK; with a LoginInfo it logs in at once in the background (auto-login). */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        NimCore.get().init(context, info, options);
    }

    /** AuthService, AuthServiceObserver, MsgService, MsgServiceObserve or UserService. */
    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(NimCore.get());
    }

    public static StatusCode getStatus() {
        return NimCore.get().getStatus();
    }

    /** Kept only: this stand-in posts no status-bar notifications. */
    public static void toggleNotification(boolean on) {
        notificationToggle = on;
    }

    public static void updateStrings(NimStrings s) {
        strings = s;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        statusBarConfig = config;
    }
}
