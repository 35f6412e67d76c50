/*
 * Contract the splash presenter drives: it calls these to pick the next screen, update the skip
 * countdown and show the launch ad.
 */
package com.zenleren.qinglv.rx_activity.splash;

import com.zenleren.qinglv.bean.start.StartAvdBean;
import com.zenleren.qinglv.rx_activity.base.IBase;

public interface ISplash extends IBase{

    void goMainTabActivity();

    void goLockActivity();

    void goLoginActivity();

    void onImgClick();

    void goPageActivity();

    void changeSkipText(String str);

    void showAddView(StartAvdBean bean);

}
