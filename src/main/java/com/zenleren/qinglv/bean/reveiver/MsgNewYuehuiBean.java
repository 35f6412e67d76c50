/*
 * Serializable holder of address, content, dateDay, id and title strings.
 */
package com.zenleren.qinglv.bean.reveiver;

import java.io.Serializable;

public class MsgNewYuehuiBean implements Serializable{
	/**
	 * Package-private JSON literal whose keys match the five public fields below.
	 */
	String json = "{\"address\":\"噢噢噢噢噢\",\"content\":\"嘿嘿嘿嘿嘿\",\"dateDay\":\"2016-03-27  10:54\",\"id\":\"7\",\"title\":\"手工\"}";
	public String address;
	public String content;
	public String dateDay;
	public String id;
	public String title;
}
