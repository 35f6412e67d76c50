/*
 * Serializable record in which every id, type, status and size is held as a String, each type and
 * bizType paired with a formatted form.
 */
package com.zenleren.qinglv.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Couple_SpaceInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String id;
	public String memId;
	public String bindMemId;
	public String type;
	public String typeFmt;
	public String diaryContent;
	public String size;
	public String status;
	public String name;
	public String remarks;
	public String bizType;
	public String bizTypeFmt;
	public String bizId;
	//发表时间
	public String publish_time = "2015-1-30";
	//图片数据
	public List<String> imageList = new ArrayList<String>();
	
	
}
