package com.zenleren.qinglv.rx_activity.base;

import android.os.Bundle;

import com.zenleren.qinglv.activity.BaseFragment;

/**
 * A fragment with a presenter, made in onCreate, before BaseFragment inflates initLayoutId() and
 * runs initUi, initListener and initData.
 */
public abstract class BaseMvpFrgment<V, P extends BasePresenter<V>> extends BaseFragment {
    protected P mPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before BaseFragment inflates the layout and runs the init methods, so those can use
        // it.
        mPresenter = createPresenter();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Null when createPresenter returned null.
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract P createPresenter();
}
