package com.zenleren.qinglv.rx_activity.module_main.hot;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.rx_activity.base.BaseMvpFrgment;

/**
 * Hot module screen; handler messages are all passed on to the presenter.
 */
public class ModuleHotFragment extends BaseMvpFrgment<IModuleHot, ModuleHotPresenter> implements IModuleHot, View.OnClickListener{
    @Override
    public void handleDefMessage(Message msg) {
        mPresenter.switchMessage(msg, mHandler);
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_module_hot;
    }

    @Override
    public void initUi(View view) {

        // The click listener is set on the root view, but onClick is empty, so taps do nothing.
        view.setOnClickListener(this);
    }

    @Override
    public void initListener(View view) {

    }

    @Override
    public void initData(View view) {

    }

    @Override
    public Context getMContext() {
        // Returns null while the fragment is not attached to an activity.
        return getActivity();
    }

    @Override
    public Handler getmHandler() {
        return mHandler;
    }

    @Override
    protected ModuleHotPresenter createPresenter() {
        return new ModuleHotPresenter(this);
    }

    @Override
    public void onClick(View v) {

    }
}
