/*
 * View callbacks reporting whether the phone-number change succeeded or failed.
 */
package com.zenleren.qinglv.rx_activity.phone_change;

import com.zenleren.qinglv.rx_activity.base.IBase;

public interface IPhoneChange extends IBase {

    void changeSuccess();

    void changeFail();
}
