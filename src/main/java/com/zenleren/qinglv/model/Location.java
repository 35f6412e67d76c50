package com.zenleren.qinglv.model;

import java.io.Serializable;

/**
 * A location record; type and status use the codes listed below.
 */
public class Location implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id
	 */
	public int id;

	public int memId;

	public int toMemId;
	/** 坐标 */
	public double lat;
	public double lng;
	/** 地址 */
	public String detail;

	public String prov;

	public String city;

	public String city_code;
	/**
	 * 位置类型：<br>
	 * -1:垃圾;<br>
	 * 0:自己的位置; <br>
	 * 21:发送给别人的位置; <br>
	 * 22:别人发过来的位置
	 */
	public int type;
	/**
	 * 位置存在类型：<br>
	 * 0，删除;<br>
	 * 1:存在
	 */
	public int status;
	/** 更新时间 */
	public String createTime;
}
