package com.zenleren.qinglv.rx_activity.module_main.topic;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.rx_activity.base.BaseMvpFrgment;

/**
 * Topic module screen; all handler messages go to the presenter, and the fragment has no UI setup
 * of its own.
 */
public class ModuleTopicFragment extends BaseMvpFrgment<IModuleTopic, ModuleTopicPresenter> implements IModuleTopic {
    @Override
    public void handleDefMessage(Message msg) {
        mPresenter.switchMessage(msg,mHandler);
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_module_topic;
    }

    @Override
    public void initUi(View view) {

    }

    @Override
    public void initListener(View view) {

    }

    @Override
    public void initData(View view) {

    }

    @Override
    public Context getMContext() {
        // Null while the fragment is detached from its activity.
        return getActivity();
    }

    @Override
    public Handler getmHandler() {
        return mHandler;
    }

    @Override
    protected ModuleTopicPresenter createPresenter() {
        return new ModuleTopicPresenter(this);
    }
}
