/*
 * Posts the given memId as decimal text to bindInfo.open, building the URL with
 * createPostDataAppendSessionID and sending it with sendPostRequest.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;
import java.util.Map;

public class BindInfoRequest extends Request {
	
	public void createPostBindInfo(int memId){
		Map<String, String> map = new HashMap<String, String>();
		
		map.put("memId", memId + "");
		
		String url = Constant.HOST_URL + "bindInfo.open";
		
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}

}
