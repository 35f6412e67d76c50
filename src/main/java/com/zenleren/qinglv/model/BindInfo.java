/*
 * Serializable bind record where every id, sex and status is a String, unlike MemberBindInfo,
 * which keeps ids and status as ints.
 */
package com.zenleren.qinglv.model;

import java.io.Serializable;

public class BindInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	public int id;
	public int memId;
	public String bindMemId;
	public String memSex;
	public String bindMemSex;
	// 头像
	public String bindMemHead;
	public String memHead;
	public String status;
	// 申请时间
	public String createTime;
	// 操作时间,绑定时间
	public String operTime;
	public String nickName;
	public String addNum;
	public String zoneName;
}
