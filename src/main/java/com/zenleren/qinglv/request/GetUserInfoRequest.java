/*
 * Posts to memberInfo.open with no parameters, building the URL with createPostDataAppendSessionID
 * before sendPostRequest sends it.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;
import java.util.Map;

/**
 *   获得用户信息
 */
public class GetUserInfoRequest extends Request {

	public void createPostMemberInfo(){
		Map<String, String> map = new HashMap<String, String>();
		
		String url = Constant.HOST_URL + "memberInfo.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}
	
}
