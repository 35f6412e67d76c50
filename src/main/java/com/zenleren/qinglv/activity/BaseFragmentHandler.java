package com.zenleren.qinglv.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/** A handler that holds its fragment weakly and hands messages to dealMessage while the fragment is added. */
public abstract class BaseFragmentHandler extends Handler {
    private final WeakReference<Fragment> fragment;

    public BaseFragmentHandler(Fragment fragment) {
        // A weak reference, so queued messages do not keep the fragment alive.
        this.fragment = new WeakReference<>(fragment);
    }

    @Override
    public void handleMessage(Message msg) {
        Fragment f = fragment.get();
        // Messages that arrive after the fragment is detached or collected are dropped.
        if (f != null && f.isAdded()) {
            dealMessage(msg);
        }
    }

    public abstract void dealMessage(Message msg);
}
