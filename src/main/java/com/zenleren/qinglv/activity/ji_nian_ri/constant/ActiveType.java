/*
 * Lists the memorial-day activity types. Each constant holds a display name, a string code and two
 * drawable ids. getByType maps a stored code back to its constant.
 */
package com.zenleren.qinglv.activity.ji_nian_ri.constant;

import com.zenleren.qinglv.R;

public enum ActiveType {
	QIAN_SHOU("牵手", "1", R.drawable.calendar_icon_qs,R.drawable.calendar_icon_hqs),
	JIE_WEN("接吻", "2", R.drawable.calendar_icon_jw,R.drawable.calendar_icon_hjw),
	XIA_CHU("下厨房", "3", R.drawable.calendar_icon_xcf,R.drawable.calendar_icon_hxcf),
	DIAN_YING("看电影", "4", R.drawable.calendar_icon_kdy,R.drawable.calendar_icon_hkdy),
	LV_YOU("旅游", "5", R.drawable.calendar_icon_lv,R.drawable.calendar_icon_hlv),
	XXOO("XXOO", "6", R.drawable.calendar_icon_xxoo,R.drawable.calendar_icon_hxxoo),
	YONG_BAO("拥抱", "7", R.drawable.calendar_icon_yb,R.drawable.calendar_icon_hyb),
	CHAO_JIA("吵架", "8", R.drawable.calendar_icon_cj,R.drawable.calendar_icon_hcj),
	HE_BIRTH("他的生日", "9", R.drawable.calendar_icon_tasr,R.drawable.calendar_icon_htasr),
	ME_BIRTH("我的生日", "10", R.drawable.calendar_icon_wdsr,R.drawable.calendar_icon_hwdsr),
	/**
	 * QI_TA has code "0" and is declared last. SelectIconActivity's grid omits the last constant,
	 * so QI_TA cannot be picked there.
	 */
	QI_TA("其他", "0", R.drawable.calendar_icon_other,R.drawable.calendar_icon_hother);

	/**
	 * The constructor's parameter order differs from the field order: the third argument goes to
	 * resIdRed and the fourth to resId. SelectIconActivity displays resIdRed.
	 */
	ActiveType( String name, String type, int resIdRed, int resId) {
		this.resId = resId;
		this.resIdRed = resIdRed;
		this.name = name;
		this.type = type;
	}

	public int	resId;
	public int	resIdRed;
	public String name;
	public String type;
	
	/**
	 * Linear scan over all constants. For example, "9" returns HE_BIRTH, and a code that matches
	 * nothing returns null. The argument must be non-null, because equals is called on it.
	 */
	public static ActiveType getByType(String type){

		for( ActiveType reminType : ActiveType.values() ){
			
		    if( type.equals( reminType.type ) ){
		    	return reminType;
		    }
		}
		
		return null;
	}
}
