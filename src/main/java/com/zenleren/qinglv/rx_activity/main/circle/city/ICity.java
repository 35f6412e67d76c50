/*
 * View contract for the city page, adding nothing to IBase.
 */
package com.zenleren.qinglv.rx_activity.main.circle.city;

import com.zenleren.qinglv.rx_activity.base.IBase;

public interface ICity extends IBase {
}
