/*
 * Posts to receivePosList.open with an empty parameter map, via createPostDataAppendSessionID and
 * then sendPostRequest, so it needs no arguments.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;
import java.util.Map;

public class ReceivePostListRequest extends Request {

	public void createReceivePostList() {
		Map<String, String> map = new HashMap<String, String>();
		String url = Constant.HOST_URL + "receivePosList.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}

}
