/*
 * Serializable pairing of an action string with a payload field, url, whose type is the parameter
 * T.
 */
package com.zenleren.qinglv.bean.reveiver;

import java.io.Serializable;

public class MsgBean<T> implements Serializable{

	public String action;
	public T url;
}
