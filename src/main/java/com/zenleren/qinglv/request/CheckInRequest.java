/*
 * Posts to checkIn.open with no parameters, running an empty map through
 * createPostDataAppendSessionID and then calling sendPostRequest.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 *  签到接口
 */
public class CheckInRequest extends Request{

	public void createPostCheckIn(){
		Map<String, String> map = new HashMap<String, String>();
		
		
		String url = Constant.HOST_URL + "checkIn.open";		
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}
}
