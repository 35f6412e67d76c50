// Stand-in for Umeng community (com.umeng.comm), not served by any registry: no community server is reached. A login
// with the app's own account (a user with an id) is accepted and kept on the phone (see CommonUtils); a user without an
// id answers failure (stCode -1). Profile and portrait updates answer a reply with errCode -1 (nothing to update).
// Every answer reaches the app's listener on the main thread: onStart, then onComplete.
package com.umeng.comm.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.umeng.comm.core.beans.CommConfig;
import com.umeng.comm.core.beans.CommUser;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.login.LoginListener;
import com.umeng.comm.core.nets.Response;
import com.umeng.comm.core.nets.responses.PortraitUploadResponse;
import com.umeng.comm.core.utils.CommonUtils;

public class CommunitySDK {
    static final int NOT_CONNECTED = -1;

    public CommConfig getConfig() {
        return CommConfig.getConfig();
    }

    public void loginToUmengServer(final Context context, final CommUser user, final LoginListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                boolean ok = user != null && user.id != null && !user.id.isEmpty() && !"0".equals(user.id);
                if (ok) {
                    CommonUtils.login(context, user.id);
                }
                listener.onComplete(ok ? 0 : NOT_CONNECTED, user);
            }
        });
    }

    public void loginToUmengServerBySelfAccount(Context context, CommUser user, LoginListener listener) {
        loginToUmengServer(context, user, listener);
    }

    public void updateUserProfile(CommUser user, final Listeners.CommListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(fail(new Response()));
            }
        });
    }

    public void updateUserProtrait(Bitmap bitmap, final Listeners.SimpleFetchListener<PortraitUploadResponse> listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(fail(new PortraitUploadResponse()));
            }
        });
    }

    private static <R extends Response> R fail(R r) {
        r.errCode = NOT_CONNECTED;
        r.errMsg = "community service not connected";
        return r;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
