/*
 * Diary favourites: add one, list a page of them, or remove one, each against its own endpoint and
 * through createPostDataAppendSessionID then sendPostRequest.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;
import java.util.Map;

public class FavDiary extends Request {

	/**
	 * 日记 收藏
	 * 
	 * @param diaryId
	 */
	public void createPostFav(int diaryId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("diaryId", "" + diaryId);
		String url = Constant.HOST_URL + "diaryFav.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}

	/**
	 * 收藏列表
	 * 
	 * @param currentPage
	 */
	public void createPostFavList(int currentPage) {
		// The list always asks for 10 items per page.
		Map<String, String> map = new HashMap<String, String>();
		map.put("currentPage", currentPage + "");
		map.put("pageSize", "10");
		String url = Constant.HOST_URL + "favList.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}

	/**
	 * 取消日记收藏
	 */
	public void createPostDelFav(int id) {
		Map<String, String> map = new HashMap<String, String>();
		// The removal parameter is named diaryId, the same as in the add call, though the argument
		// here is called id.
		map.put("diaryId", "" + id);
		String url = Constant.HOST_URL + "delFav.open";

		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}
}
