package com.zenleren.qinglv.model;

public class _7zui8sheSubjectInfo {
	/**
	 * id
	 */
	public int id;
	/**
	 * 主体名称
	 */
	public String name;
	/**
	 * 主体图标
	 */
	public String icon;
	/**
	 * 主体推荐语
	 */
	public String remarks;
	/**
	 * 是否推荐标志，1没有，2推荐
	 */
	public int recommend;
	/**
	 * 状态，1新增，0删除
	 */
	public int status;
	/**
	 * 更新时间
	 */
	public String updateTime;
	/**
	 * 每个分类的日记数量 旨在预热的作用
	 */
	public int diaryCount;
	/**
	 * 当前分类是否显示创建人创建，0不是，1表示是显示创建状态
	 */
	public int isFirst=0;

}
