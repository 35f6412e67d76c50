package com.zenleren.qinglv.rx_activity.module_main.topic;

import com.zenleren.qinglv.rx_activity.base.IBase;

/**
 * View contract of the topic module; it adds nothing to IBase.
 */
public interface IModuleTopic extends IBase {

}
