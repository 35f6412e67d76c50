/*
 * Exposes a Handler and a Context to whatever implements it.
 */
package com.zenleren.qinglv.rx_activity.base;

import android.content.Context;
import android.os.Handler;

public interface IBase {

    Handler getmHandler();

    Context getMContext();
}
