/*
 * Serializable summary row with head, date, type, id, title, address, status and nickname strings.
 */
package com.zenleren.qinglv.bean.yhb;

import java.io.Serializable;

public class YuehuiListBean implements Serializable{

	public String head;
	public String dateDay;
	public String type;
	public String id;
	public String title;
	public String address;
	public String status;
	public String nickName;
}
