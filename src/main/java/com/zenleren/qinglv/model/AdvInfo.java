/*
 * Public-field record with an id, an idx, an int type with a separate formatted string, title,
 * image and target URLs, and three spare strings.
 */
package com.zenleren.qinglv.model;

public class AdvInfo {
	public int id;
	public int idx;
	public int typeId;
	public String typeIdFmt;
	public String title;
	public String imgUrl;
	public String targetUrl;
	public String updateTime;
	public String remarks;
	public String extra1;
	public String extra2;
	public String extra3;
}
