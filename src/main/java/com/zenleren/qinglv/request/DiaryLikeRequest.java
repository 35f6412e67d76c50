/*
 * Likes or unlikes a diary: both methods send the same single diaryId parameter and differ only in
 * endpoint, diaryLike.open versus delLike.open. Each goes through createPostDataAppendSessionID,
 * then sendPostRequest.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;
import java.util.Map;

public class DiaryLikeRequest extends Request {

	/**
	 * 日记点赞 
	 * @param diaryId
	 */
	public void createPostDiary(int diaryId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("diaryId", "" + diaryId);
		String url = Constant.HOST_URL + "diaryLike.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}

	/**
	 * 日记，取消点赞
	 * @param diaryId
	 */
	public void createPostDelDiary(int diaryId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("diaryId", "" + diaryId);
		String url = Constant.HOST_URL + "delLike.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}
}
