/*
 * Holds referrer details; nickName defaults to empty, so it is not null on a fresh instance.
 */
package com.zenleren.qinglv.bean.login;

import java.io.Serializable;

/**
 * 推荐人bean
 */
public class TuijianRenBean implements Serializable{
	   
	public int awake;
	public String lastLoginTime;
	public String loginCount;
	public String phone;
	public String registerTime;
	public String nickName ="";
}
