/*
 * Presenter for the circle-module view; it turns handler messages into view calls.
 */
package com.zenleren.qinglv.rx_activity.main.circle.module_old;

import android.os.Handler;
import android.os.Message;

import com.zenleren.qinglv.rx_activity.base.BasePresenter;

public class ModuleCirclePresenter extends BasePresenter<IModuleCircle> {
    private IModuleCircle iview;

    public ModuleCirclePresenter(IModuleCircle mvpView) {
        attachView(mvpView);
        // The view is cached once, so switchMessage calls it directly.
        this.iview = getView();
    }

    public void switchMessage(Message msg, Handler mHandler) {
        switch (msg.what) {
            // Code 1190 carries the feed count as a String in msg.obj; any other code is ignored.
            case 1190:
                iview.setComplainCircleFeed((String) msg.obj);
                break;
        }
    }
}
