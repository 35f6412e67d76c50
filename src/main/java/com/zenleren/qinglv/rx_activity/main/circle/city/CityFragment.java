/*
 * Fragment for the city page: it builds a CityPresenter, forwards every handler message to it, and
 * inflates fragment_city. The UI, listener and data hooks are empty, so the page shows only its
 * layout.
 */
package com.zenleren.qinglv.rx_activity.main.circle.city;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.rx_activity.base.BaseMvpFrgment;

public class CityFragment extends BaseMvpFrgment<ICity, CityPresenter> implements ICity {
    @Override
    protected CityPresenter createPresenter() {
        return new CityPresenter(this);
    }

    /**
     * Forwards the message along with the fragment's own handler so the presenter can post back
     * through it.
     */
    @Override
    public void handleDefMessage(Message msg) {
        mPresenter.switchMessage(msg, mHandler);
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_city;

    }

    @Override
    public void initUi(View contentView) {

    }

    @Override
    public void initListener(View contentView) {

    }

    @Override
    public void initData(View contentView) {

    }

    /**
     * getActivity() returns null while detached.
     */
    @Override
    public Context getMContext() {
        return getActivity();
    }

    @Override
    public Handler getmHandler() {
        return mHandler;
    }
}
