/*
 * Posts the uuids string unchanged as one parameter to msgDel.open through
 * createPostDataAppendSessionID and then sendPostRequest.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;
import java.util.Map;

public class DeleteMessageRequest extends Request {
	public void createPostDeleteMessage(String uuids) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uuids", uuids);
		String url = Constant.HOST_URL + "msgDel.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}
}
