package com.zenleren.qinglv.view.pickerview.utils;

import android.view.Gravity;

import com.zenleren.qinglv.R;

/**
 * PickerView动画工具类
 * Animation utility class of  PickerView
 */
public class PickerViewAnimateUtil {

    /**
     * Returned when the gravity has no animation; it is not a valid resource id.
     */
    private static final int INVALID = -1;

    /**
     * 获取动画资源id
     * Get animation id
     *
     * @param gravity      重力方向
     *                     Gravity
     * @param isInAnimation 动画方向
     *                     isInAnimation
     *                     true代表动画方向为由下而上，false代表动画方向为由上到下
     * @return 动画资源id
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        // Only BOTTOM gravity has animations; every other gravity returns INVALID.
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
            default:
                return INVALID;
        }
    }

}
