package com.zenleren.qinglv.rx_activity.module_main.hot;

import com.zenleren.qinglv.rx_activity.base.IBase;

/**
 * View contract of the hot module; it adds nothing to IBase.
 */
public interface IModuleHot extends IBase {

}
