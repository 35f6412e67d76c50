package com.zenleren.qinglv.rx_activity.module_main.topic;

import android.os.Handler;
import android.os.Message;

import com.zenleren.qinglv.rx_activity.base.BasePresenter;

public class ModuleTopicPresenter extends BasePresenter<IModuleTopic> {
    private IModuleTopic iview;

    /**
     * attachView has to run before getView, otherwise iview would not hold the attached view.
     */
    public ModuleTopicPresenter(IModuleTopic main) {
        attachView(main);
        this.iview = getView();
    }

    /**
     * There are no message cases yet, so every message passed in from the fragment is dropped.
     */
    public void switchMessage(Message msg, Handler mHandler) {
        switch (msg.what){

        }
    }
}
