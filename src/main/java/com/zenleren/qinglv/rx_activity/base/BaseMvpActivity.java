package com.zenleren.qinglv.rx_activity.base;

import android.os.Bundle;

import com.zenleren.qinglv.activity.BaseFragmentActivity;

/**
 * A screen with a presenter, made in onCreate before the subclass sets its content view (which
 * runs initUi, initListener and initData, see BaseFragmentActivity).
 */
public abstract class BaseMvpActivity<V, P extends BasePresenter<V>> extends BaseFragmentActivity {
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made after super.onCreate but before the subclass calls setAbContentView, so initUi,
        // initListener and initData can use it.
        mPresenter = createPresenter();
    }

    @Override
    protected void onDestroy() {
        // Detached before super.onDestroy. createPresenter may have returned null.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    protected abstract P createPresenter();
}
