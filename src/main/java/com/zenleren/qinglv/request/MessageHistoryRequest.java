/*
 * Asks msgHistory.open for one page of history for targetUid, ten per page; the id and page number
 * are sent as decimal text through createPostDataAppendSessionID and sendPostRequest.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 *  消息记录
 */
public class MessageHistoryRequest extends Request{
	public void createPostMsgHistory(int targetUid, int currentPage){
		Map<String, String> map = new HashMap<String, String>();
		map.put("currentPage", currentPage + "");
		map.put("pageSize", "10");
		map.put("targetUid", targetUid + "");
		
		String url = Constant.HOST_URL + "msgHistory.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}
}
