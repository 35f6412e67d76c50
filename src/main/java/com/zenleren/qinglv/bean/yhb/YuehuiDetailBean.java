/*
 * Serializable detail record that embeds a full ShopDetailBean and a list of YuehuiMessageBean
 * entries, so serializing one detail writes its shop and every message too.
 */
package com.zenleren.qinglv.bean.yhb;

import java.io.Serializable;
import java.util.ArrayList;

public class YuehuiDetailBean implements Serializable{

	public String createTime;
	
	public String updateTime;

	public String useFlag;

	public String head;

	public String memberId;

	public String bindHead;

	public String bindMemId;

	public String bindNickName;

	public String dateDay;

	public String dateRemindTime;

	public String shopId;

	public String address;

	public String content;

	public String status;

	public String reqTime;

	public String respTime;

	public ShopDetailBean shop;
	
	public ArrayList<YuehuiMessageBean> messages;
	
	public String statusDesc;
	
	public String id;
	public String nickName;
	public String title;
	public String respContent;

	/**
	 * Non-static inner class, so each message keeps a reference to its enclosing YuehuiDetailBean,
	 * which is serialized with it.
	 */
	public class YuehuiMessageBean implements Serializable{

		public String id;
		public String userDateId;
		/**
		 * Typed int here while the outer memberId is a String, so comparing the two needs a
		 * conversion.
		 */
		public int memberId;
		public String content;
		public String createTime;
		
		public String updateTime;
		
		public String status;
		
		public String useFlag;
		
		public String distanceTime;
	}
}
