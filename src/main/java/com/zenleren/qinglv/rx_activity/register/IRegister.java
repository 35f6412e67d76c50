/*
 * View contract for registration: the tuijianren binding dialog and closing the screen.
 */
package com.zenleren.qinglv.rx_activity.register;

import com.zenleren.qinglv.rx_activity.base.IBase;

public interface IRegister extends IBase {

    void showTuijianDlg();

    void finishPage();

}
