/*
 * Posts the feedback text as the content parameter to addFeedback.open, building the URL with
 * createPostDataAppendSessionID before sendPostRequest.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;
import java.util.Map;

public class CommitFeedbackRequest extends Request {

	public void createPostFeedback(String content) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("content", content);

		String url = Constant.HOST_URL + "addFeedback.open";

		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}
}
