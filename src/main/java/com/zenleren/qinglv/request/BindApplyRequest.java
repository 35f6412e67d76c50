/*
 * Posts the given bindMem value as the single bindMem parameter to bindApply.open, via
 * createPostDataAppendSessionID and then sendPostRequest.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;
import java.util.Map;

public class BindApplyRequest extends Request{

	public void createPostBindApply(String bindMem){
		Map<String, String> map = new HashMap<String, String>();
		map.put("bindMem", bindMem);
		
		
		String url = Constant.HOST_URL + "bindApply.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}

}
