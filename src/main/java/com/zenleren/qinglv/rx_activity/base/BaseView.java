/*
 * Lets a view be handed the presenter of type T that drives it.
 */
package com.zenleren.qinglv.rx_activity.base;

public interface BaseView<T> {

    void setPresenter(T presenter);
}
