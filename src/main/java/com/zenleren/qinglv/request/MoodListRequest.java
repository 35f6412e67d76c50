/*
 * Posts the month string unchanged to moodList.open, building the URL with
 * createPostDataAppendSessionID and sending it via sendPostRequest.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;
import java.util.Map;

public class MoodListRequest extends Request {

	public void createPostMoodList(String month) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("month", month);

		String url = Constant.HOST_URL + "moodList.open";

		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}
}
