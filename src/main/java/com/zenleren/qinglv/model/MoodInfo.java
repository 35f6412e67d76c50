/*
 * Serializable record of one text entry with its id, memId and createTime.
 */
package com.zenleren.qinglv.model;

import java.io.Serializable;

public class MoodInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int id;
	public int memId;
	public String createTime;
	public String content;

}
