/*
 * Posts the given member id together with the session id to unBindExec.open to remove the binding.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;

/**
 * 解除绑定
 */
public class UnBindExecRequest extends Request {

	
	/**
	 * 解除绑定
	 */
	public void createPostUnBind(String memId) {
		HashMap<String, String> elements = new HashMap<String, String>();
		elements.put("memId", memId);

		super.sendPostRequest(super.createPostDataAppendSessionID(Constant.HOST_URL + "unBindExec.open", elements));

	}
}
