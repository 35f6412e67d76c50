/*
 * Serializable holder for a day's total count, date text and weekday text, so it can be put into
 * an Intent or Bundle.
 */
package com.zenleren.qinglv.activity.ji_nian_ri.constant;

import java.io.Serializable;

public class SelectDay implements Serializable{
	public int totalDay;
	public String day;
	public String dayOfWeek;
}
