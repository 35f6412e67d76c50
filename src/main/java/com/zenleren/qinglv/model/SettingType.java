/*
 * Int constants 1 through 5, each distinct, so code can switch on a row type.
 */
package com.zenleren.qinglv.model;

public interface SettingType {

	public static final int TYPE_DEFAULE = 0x01;
	
	public static final int TYPE_TOGGLE = 0x02;
	
	public static final int TYPE_HEAD = 0x03;
	
	public static final int TYPE_SEPERATOR = 0x04;
	
	public static final int TYPE_LINE = 0x05;
}
