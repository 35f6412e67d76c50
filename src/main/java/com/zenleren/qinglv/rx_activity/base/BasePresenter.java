package com.zenleren.qinglv.rx_activity.base;

import android.os.Handler;
import android.os.Message;

import com.zenleren.qinglv.rx_activity.httpUtil.rxjava.ApplySchedulers;

import java.lang.ref.WeakReference;

import rx.Observable;

/** A presenter holds its view weakly, so a closed screen is not kept alive by work still running. */
public abstract class BasePresenter<V> {
    private WeakReference<V> viewRef;

    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    public V getView() {
        // Null before attachView, after detachView, or once the view is collected, so callers must
        // check.
        return viewRef == null ? null : viewRef.get();
    }

    public void detachView() {
        if (viewRef != null) {
            // Only the referent is cleared, so getView returns null from then on.
            viewRef.clear();
        }
    }

    /** The view's handler messages, for presenters that answer them. */
    protected void switchMessage(Message msg, Handler mHandler) {
    }

    /**
     * A new transformer on each call: work on io threads, results on the main thread.
     */
    public <T> Observable.Transformer<T, T> applySchedulers() {
        return new ApplySchedulers<>();
    }
}
