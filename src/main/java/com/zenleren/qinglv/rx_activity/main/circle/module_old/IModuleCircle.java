package com.zenleren.qinglv.rx_activity.main.circle.module_old;

import android.view.View;

import com.zenleren.qinglv.rx_activity.base.IBase;

/**
 * View contract for the circle entry screen, implemented by ModuleCircleFragment.
 */
public interface IModuleCircle extends IBase {
    /**
     * 恋人圈跳转
     * @param v
     */
    void loveCircleClick(View v);

    /**
     * 吐槽圈跳转
     * @param v
     */
    void ComplainsClick(View v);
    /**
     * 设置吐槽圈更新数
     * @param sum
     */
    void setComplainCircleFeed(String sum);
}
