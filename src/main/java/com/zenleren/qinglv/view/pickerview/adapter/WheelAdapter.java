package com.zenleren.qinglv.view.pickerview.adapter;

/**
 * 滚轮适配器
 */
public interface WheelAdapter<T> {
    // Get the amount of data source items
    int getItemsCount();
    /**
     * Index is expected in the range 0 to getItemsCount() - 1.
     */
    T getItem(int index);
    int indexOf(T o);
}
