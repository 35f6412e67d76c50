package com.zenleren.qinglv.model;

/**
 * Metadata for an uploaded photo or video.
 */
public class ImageInfo {
	// 图片上传之后数据库id，照片id
	public int id;
	// 体积
	public int size;
	// 创建时间
	public String createTime;
	// 相对路径，相对于-模型使用者
	public String relativePath;
	// 是否删除
	public int status;
	// 图片名称
	public String name;
	// 帐号id
	public int memId;
	// 类型,照片，视频
	public int type;
	// 关联对象
	// 绑定者id
	public int bindMemId;
	// 关联对象id
	public int bizId;
	// 关联对象类型
	// 私语流水，说说流水
	public int bizType;
}
