/*
 * Serializable shop record carrying contact details, images, coordinates and distance as strings,
 * with ShopDiscountBean nested as a non-static inner class.
 */
package com.zenleren.qinglv.bean.yhb;

import java.io.Serializable;

public class ShopDetailBean  implements Serializable{

	public String id;
	public String emotionId;
	public String title;
	public String address;
	public String phone;
	public String appraise;
	public String images;
	/**
	 * Coordinates are kept as strings, so callers must parse them before numeric use.
	 */
	public String longitude;
	public String latitude;
	public String displayOrder;
	public String createTime;
	public String updateTime;
	public String useFlag;
	
	public String icon;
	public String dateTitleId;
	public String distance;
	
	/**
	 * Being non-static, each ShopDiscountBean instance needs an enclosing ShopDetailBean, and Java
	 * serialization writes that outer instance along with it.
	 */
	public class ShopDiscountBean  implements Serializable{

		public String id;
		public String displayOrder;
		public String shopId;
		public String discountDesc;
		public String effectTime;
		public String invalidTime;
		public String createTime;
		public String updateTime;
		public String useFlag;

	}
}
