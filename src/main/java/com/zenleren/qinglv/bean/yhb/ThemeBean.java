/*
 * Serializable record of a theme's icon, selected image, title, display order, timestamps and use
 * flag, all strings.
 */
package com.zenleren.qinglv.bean.yhb;

import java.io.Serializable;

public class ThemeBean  implements Serializable{

	public String id;
	public String icon;
	public String selectedImg;
	public String title;
	public String displayOrder;
	public String createTime;
	public String updateTime;
	public String useFlag;
}
