/*
 * Integer codes for the kind of server reply (JSON object, bitmap, JSON array) and for local
 * network failure and timeout.
 */
package com.zenleren.qinglv.util;

public class NetConstant {
	
	//以下是服务器返回的json报文
	public static final int RETURN_JSONOBJECT=300;
	
	//以下是服务器返回的Bitmap
	public static final int RETURN_BITMAP=301;
	
	//以下是服务器返回的json数组
	public static final int RETURN_JSONARRAY=303;
	
	//以下是自己定义的消息
	//网络连接错误
	public static final int NETWORK_ERROR=500;
	
	//服务器连接超时
	public static final int NETWORK_TIMEOUT_ERROR=520;
}
