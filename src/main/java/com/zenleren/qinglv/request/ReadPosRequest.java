/*
 * Posts the ids string as-is to readPos.open, building the URL with createPostDataAppendSessionID
 * and sending it with sendPostRequest.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;
import java.util.Map;

public class ReadPosRequest extends Request{

	public void createPostReadPos(String ids){
		Map<String, String> map = new HashMap<String, String>();
		map.put("ids", ids);
		String url = Constant.HOST_URL + "readPos.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}
}
