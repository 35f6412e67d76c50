/*
 * Callback invoked with the index of the item that became selected.
 */
package com.zenleren.qinglv.view.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
