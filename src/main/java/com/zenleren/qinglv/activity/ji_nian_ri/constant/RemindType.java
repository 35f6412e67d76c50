/*
 * Reminder options for a memorial day. Each option carries an int key, a label, a remind-type code
 * and a cycle value. getByKey looks an option up by that key.
 */
package com.zenleren.qinglv.activity.ji_nian_ri.constant;

public enum RemindType {
	TYPE_HUNDRED(3, "每百天", "0", "100"),
	TYPE_CUSTOM(4, "", "1", ""),
	TYPE_YEAR(2, "每年", "0", "year"),
	TYPE_NO_MIND(1, "不提醒", "2", "");

	public int getValue(){
		return this.value;
	}

	/**
	 * The search is by value, not by ordinal, and the keys are not in declaration order. For
	 * example, getByKey(1) gives TYPE_NO_MIND and getByKey(2) gives TYPE_YEAR. An unknown key
	 * returns null.
	 */
	public static RemindType getByKey(int value){

		for( RemindType reminType : RemindType.values() ){
			if( value == reminType.getValue() )
				return reminType;
		}
		return null;
	}

	private int value = 0;
	public String name;
	public String remindType;
	public String remindCycleDays;
	RemindType(int value, String name, String remindType, String remindCycleDays) {
		this.value = value;
		this.name = name;
		this.remindType = remindType;
		this.remindCycleDays = remindCycleDays;
	}
}
