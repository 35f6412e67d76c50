/*
 * Serializable record of an image path with its activity URL, effect and invalid times (each with
 * a desc form), display order, timestamps and use flag, all as strings.
 */
package com.zenleren.qinglv.bean.start;

import java.io.Serializable;

public class StartAvdBean implements Serializable{

	public String id;
	public String imgPath;
	public String activityUrl;
	public String effectTime;
	public String invalidTime;
	public String displayOrder;
	public String createTime;
	public String updateTime;
	public String useFlag;
	public String effectTimeDesc;
	public String invalidTimeDesc;
}
