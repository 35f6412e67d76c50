/*
 * Asks for the sign-in list of one month, posted as a form with the session id to signList.open.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;

/**
 * 签到历史列表
 */
public class SignListRequest extends Request {


	/**
	 * 按月份获取签到列表
	 */
	public void createPostSignList(String month) {
		HashMap<String, String> elements = new HashMap<String, String>();
		elements.put("month", month);

		super.sendPostRequest(super.createPostDataAppendSessionID(Constant.HOST_URL + "signList.open", elements));

	}

}
