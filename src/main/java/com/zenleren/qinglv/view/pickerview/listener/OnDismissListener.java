package com.zenleren.qinglv.view.pickerview.listener;

/**
 * PickerView消失监听器
 * Listener will be called when the picker view dismiss.
 */
public interface OnDismissListener {
    /**
     * The argument is the object being dismissed.
     */
    void onDismiss(Object o);
}
