package com.zenleren.qinglv.rx_activity.module_main.hot;

import android.os.Handler;
import android.os.Message;

import com.zenleren.qinglv.rx_activity.base.BasePresenter;

public class ModuleHotPresenter extends BasePresenter<IModuleHot> {
    private IModuleHot iview;

    /**
     * The view is attached first so getView returns it when cached in iview.
     */
    public ModuleHotPresenter(IModuleHot main) {
        attachView(main);
        this.iview = getView();
    }

    /**
     * There are no cases yet, so every message is ignored.
     */
    public void switchMessage(Message msg, Handler mHandler) {
        switch (msg.what) {

        }
    }
}
