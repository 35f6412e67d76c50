/*
 * View contract for the circle screen, adding nothing to IBase.
 */
package com.zenleren.qinglv.rx_activity.main.circle;

import com.zenleren.qinglv.rx_activity.base.IBase;

public interface ICircle extends IBase {
}
