/*
 * Presenter for the circle fragment: it attaches the view on construction and receives the
 * fragment's handler messages through switchMessage.
 */
package com.zenleren.qinglv.rx_activity.main.circle;

import android.os.Handler;
import android.os.Message;

import com.zenleren.qinglv.rx_activity.base.BasePresenter;

public class CirclePresenter extends BasePresenter<ICircle> {

    private ICircle iview;

    public CirclePresenter(ICircle main) {
        attachView(main);
        // Caches the attached view so later calls need not fetch it again.
        iview = getView();
    }

    /**
     * Called from CircleFragment.handleDefMessage, and it reads the message code from what.
     */
    protected void switchMessage(Message msg, Handler mHandler) {
        int what = msg.what;
    }
}
