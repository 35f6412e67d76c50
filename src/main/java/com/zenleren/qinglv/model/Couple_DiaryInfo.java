/*
 * Serializable record of one entry with text, weather, address, privacy, media lists and its
 * comments as Diary_CommentInfo objects.
 */
package com.zenleren.qinglv.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A new instance starts with empty, non-null lists and non-null empty strings for id, address,
 * weather, title and subjectId, so code can add items or compare text without null checks.
 */
public class Couple_DiaryInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	// 主键id
	public String id = "";
	// 本人账号id
	public int memId;
	// 绑定者账号id
	public int bindMemId;
	// 地址
	public String address = "";
	// 创建时间
	public String createTime;
	// 更新时间 修改
	public String updateTime;
	// 0不可见，11双人可见
	public int privacy = 11;
	// 天气
	public String weather = "";
	// 标题
	public String title = "";
	// 日记图片数据，http://%s/{id}?-{size}
	public List<String> imageList = new ArrayList<String>();
	// 日记视频数据，http://%s/{id}?-{size}
	public List<String> videolist = new ArrayList<String>();
	// 评论数据
	public List<Diary_CommentInfo> commentList = new ArrayList<Diary_CommentInfo>();
	// 正文
	public String content;
	// 点赞数量
	public int likeCount;

	/**
	 * Starts at 1 unless a caller or parser overwrites it.
	 */
	public int typeId = 1;

	public String subjectId = "";

}
