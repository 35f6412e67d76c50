/*
 * Requests pages of space entries from coupleArea.open, ten items per page, with the session id
 * added; the second method also limits the results to one member's id.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;

/**
 * 空间列表
 */
public class SpaceListRequest extends Request {

	
	/**
	 * 首页空间
	 */
	public void createPostSpaceList(int currentPage) {
		HashMap<String, String> elements = new HashMap<String, String>();
		// The page number is converted to text, because the form builder accepts only string
		// values.
		elements.put("currentPage", currentPage + "");
		elements.put("pageSize", "10");

		super.sendPostRequest(super.createPostDataAppendSessionID(Constant.HOST_URL + "coupleArea.open", elements));
	}
	
	/**
	 * 指定成员的空间列表
	 */
	public void createPostQLSpaceList(int currentPage, int ql_memId) {
		HashMap<String, String> elements = new HashMap<String, String>();
		elements.put("memId", ql_memId + "");
		elements.put("currentPage", currentPage + "");
		elements.put("pageSize", "10");

		super.sendPostRequest(super.createPostDataAppendSessionID(Constant.HOST_URL + "coupleArea.open", elements));
	}
}
