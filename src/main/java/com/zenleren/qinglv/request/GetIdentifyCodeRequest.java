/*
 * Posts a phone number to yzmGet.open; unlike the other requests it builds the URL with
 * createPostData, not createPostDataAppendSessionID.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;
import java.util.Map;

public class GetIdentifyCodeRequest extends Request {
	
	public void createPostGetCode(String phone){
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		
		String url = Constant.HOST_URL + "yzmGet.open";
		url = createPostData(url, map);
		sendPostRequest(url);
	}
	
}
