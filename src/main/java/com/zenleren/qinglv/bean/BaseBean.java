/*
 * Carries three string status fields, success, errorCode and message, which ModelBean inherits.
 */
package com.zenleren.qinglv.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {
	public String success;
	public String errorCode;
	public String message;
}
