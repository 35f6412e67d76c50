/*
 * Holds a bound member's profile as public fields, mostly strings plus three int fields.
 */
package com.zenleren.qinglv.bean.login;

import java.io.Serializable;

public class BindMemInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	public String appSessionId;
	public String bindMem;
	public String birthday;
	public String chatImg;
	public String city;
	public String email;
	public String head;
	public String homeImg;
	public String lastLoginTime;
	public String loginCount;
	public String nickName;
	public String phone;
	public String prov;
	public String registerTime;
	public String screenPwd;
	public String updateTime;
	public String version;
	public String bindMemId;
	/**
	 * Only sex starts non-null; the other String fields are null until filled.
	 */
	public String sex = "";
	
	public int awake;
	public int id;
	public int status;

    public String bindTime;
	public String remarks;
	
}
