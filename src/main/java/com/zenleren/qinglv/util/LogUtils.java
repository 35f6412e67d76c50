/*
 * Both logging methods have empty bodies, so anything passed to them is discarded.
 */
package com.zenleren.qinglv.util;

public class LogUtils {
	public static final String TAG = "aracoix";
	
	// 日志输出已关闭
	public static void priLog(String temp){
	}
	
	// 日志输出已关闭
	public static void e(String log){
	}
}
