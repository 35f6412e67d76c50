/*
 * Posts an empty form, carrying just the session id when present, to subjectList.open to fetch the
 * subject list.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;

/**
 * 主题列表
 */
public class SubjectListRequest extends Request {
	

	/**
	 * 获取主题列表
	 */
	public void createPostSubjectList() {
		HashMap<String, String> elements = new HashMap<String, String>();

		super.sendPostRequest(super.createPostDataAppendSessionID(Constant.HOST_URL + "subjectList.open", elements));

	}
	
}
