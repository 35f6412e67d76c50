/*
 * Serializable entry record with like and comment counts, an int subjectId and an embedded
 * MemberBindInfo. Unlike Couple_DiaryInfo, privacy here is a String.
 */
package com.zenleren.qinglv.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class _7zui8sheInfo implements Serializable {
	private static final long serialVersionUID = -3201556449207204843L;
	public int id;
	public String canLike;
	public String canFave;
	public int memId;
	public String bindMemId;
	public int subjectId;
	public String privacy;
	public int typeId;
	public String recommendFlag;
	public String createTime;
	public String updateTime;
	public String weather;
	public String title;
	public String content;
	public int likeCount;
	public int commentCount;
	public MemberBindInfo bindInfo;
	/**
	 * Both lists start empty and non-null, so code can append or loop without null checks.
	 */
	public List<String> images = new ArrayList<String>();
	public List<String> videos = new ArrayList<String>();

}
