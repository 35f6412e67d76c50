/*
 * Posts to bindApplyList.open with an empty parameter map, passed through
 * createPostDataAppendSessionID before sendPostRequest sends it.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;
import java.util.Map;

public class BindApplyListRequest extends Request {
	
	public void createPostBindApplyList(){
		Map<String, String> map = new HashMap<String, String>();
		
		String url = Constant.HOST_URL + "bindApplyList.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}

}
