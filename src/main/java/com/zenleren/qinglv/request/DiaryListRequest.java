/*
 * Fetches diaries: one method requests a page from diaryList.open with pageSize fixed at 10, the
 * other a single diary by id from diary.open. Both use createPostDataAppendSessionID, then
 * sendPostRequest.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;
import java.util.Map;

public class DiaryListRequest extends Request {

	public void createPostDiaryList(int currentPage) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("currentPage", currentPage + "");
		map.put("pageSize", "10");
		String url = Constant.HOST_URL + "diaryList.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}

	/**
	 * 查看日记详情
	 * 
	 * @param id
	 *            日记的ID
	 */
	public void createPostDiaryInfo(int id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id + "");
		String url = Constant.HOST_URL + "diary.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}

}
