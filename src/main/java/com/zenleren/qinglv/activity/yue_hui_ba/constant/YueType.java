/*
 * Enumerates ten activity categories, each pairing a display label, a type code that is "1" for
 * every constant, and the drawable resource id shown with it.
 */
package com.zenleren.qinglv.activity.yue_hui_ba.constant;

import com.zenleren.qinglv.R;

public enum YueType {
    DIAN_YING("电影", "1", R.drawable.iv_dian_ying),
    CHI_FAN("吃饭", "1", R.drawable.iv_chi_fan),
    LV_YOU("旅游", "1", R.drawable.iv_lv_you),
    SHOU_GONG("手工", "1", R.drawable.iv_shou_gong),
    XIA_CHU("下厨", "1", R.drawable.iv_xia_chu),
    K_GE("K歌", "1", R.drawable.iv_k_ge),
    YUN_DONG("运动", "1", R.drawable.iv_yun_dong),
    ZI_XI("自习", "1", R.drawable.iv_zi_xi),
    GOU_WU("购物", "1", R.drawable.iv_gou_wu),
    QI_TA("其他", "1", R.drawable.iv_qi_ta);

    /**
     * Holds the label; Enum.name() is a separate method and still returns the constant identifier,
     * such as DIAN_YING.
     */
    public String name;
    public String type;
    public int resId;

    private YueType(String name, String type, int resId) {
        this.resId = resId;
        this.name = name;
        this.type = type;

    }
}
