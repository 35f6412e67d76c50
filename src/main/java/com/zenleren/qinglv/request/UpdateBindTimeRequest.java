/*
 * Sends the new anniversary value, unchanged, as bindTime together with the session id to
 * updateBindTime.open.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;

/**
 * 修改纪念日
 */
public class UpdateBindTimeRequest extends Request {

	
	/**
	 * 修改纪念日
	 */
	public void createPostUpdateTime(String bindTime) {
		HashMap<String, String> elements = new HashMap<String, String>();
		elements.put("bindTime", bindTime);

		super.sendPostRequest(super.createPostDataAppendSessionID(Constant.HOST_URL + "updateBindTime.open", elements));

	}
	
}
