/*
 * Presenter for the city fragment: it attaches the view when constructed and receives forwarded
 * handler messages through switchMessage.
 */
package com.zenleren.qinglv.rx_activity.main.circle.city;

import android.os.Handler;
import android.os.Message;

import com.zenleren.qinglv.rx_activity.base.BasePresenter;

public class CityPresenter extends BasePresenter<ICity> {


    private ICity iview;

    public CityPresenter(ICity main) {
        attachView(main);
        // Keeps the attached view so it need not be fetched on each message.
        iview = getView();
    }

    /**
     * Called from CityFragment.handleDefMessage, and it reads the message code.
     */
    public void switchMessage(Message msg, Handler mHandler) {
        int what = msg.what;
    }
}
