/*
 * Three diary-comment calls: post a comment, list comments by page, and delete one by id. Each
 * builds a parameter map, passes it with its endpoint to createPostDataAppendSessionID and sends
 * the result with sendPostRequest.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;
import java.util.Map;

public class CommentRequest extends Request {

	/**
	 * 日记 评论
	 */
	public void createPostComment(int diaryId, String refMemId, String content) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("diaryId", "" + diaryId);
		// Appending the empty string turns a null refMemId into the text "null" instead of a null
		// map value.
		map.put("refMemId", refMemId + "");
		map.put("content", content);
		String url = Constant.HOST_URL + "diaryComment.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}

	/**
	 * 日记 评论列表
	 * 
	 * @param diaryId
	 * @param currentPage
	 */
	public void createPostCommentList(int diaryId, int currentPage) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("diaryId", diaryId + "");
		map.put("currentPage", currentPage + "");
		// The page size is fixed at 500, unlike the 10 used by the other paged requests.
		map.put("pageSize", "500");

		String url = Constant.HOST_URL + "diaryCommentList.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}

	/**
	 * 删除评论
	 * 
	 * @param id
	 */
	public void createPostDelComment(int id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", "" + id);
		String url = Constant.HOST_URL + "delComment.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}

}
