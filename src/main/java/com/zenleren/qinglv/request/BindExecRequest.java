/*
 * Sends mbId and doBind to bindExec.open; doBind becomes its decimal text, so 1 is sent as "1",
 * before createPostDataAppendSessionID builds the URL.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;
import java.util.Map;

public class BindExecRequest extends Request{

	public void createPostBind(String mbId, int doBind){
		Map<String, String> map = new HashMap<String, String>();
		map.put("mbId", mbId);
		map.put("doBind", doBind + "");
		
		String url = Constant.HOST_URL + "bindExec.open";
		
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}
}
