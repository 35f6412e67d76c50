/*
 * Serializable bind record with int ids and status and String sex, head and nickname fields.
 * _7zui8sheInfo embeds one as bindInfo.
 */
package com.zenleren.qinglv.model;

import java.io.Serializable;

public class MemberBindInfo implements Serializable {
	private static final long serialVersionUID = 5568439815099387292L;

	public int id;

	public int memId;

	public int bindMemId;
	// 申请时间
	public String createTime;

	/**
	 * Starts with a fixed default label, kept until a caller or parser overwrites it.
	 */
	public String zoneName = "掉渣天的组合";
	// 性别*
	public String memSex;
	// *性别
	public String bindMemSex;
	// *昵称
	public String nickName;
	// 操作时间,绑定时间
	public String operTime;
	public int status;
	// *头像
	public String memHead;
	// *头像
	public String bindMemHead;

	public String addNum;

}
