package com.zenleren.qinglv.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/** A handler that holds its activity weakly and hands messages to dealMessage while the activity is open. */
public abstract class BaseHandler extends Handler {
    private final WeakReference<Activity> activity;

    public BaseHandler(Activity activity) {
        // A weak reference, so queued messages do not keep the activity alive.
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        Activity a = activity.get();
        // Messages that arrive once the activity is finishing or collected are dropped.
        if (a != null && !a.isFinishing()) {
            dealMessage(msg);
        }
    }

    public abstract void dealMessage(Message msg);
}
