/*
 * Copies eight profile fields from a UserInfo into parameters for editMemberInfo.open and posts
 * them through createPostDataAppendSessionID and sendPostRequest. Only sex is converted with + "",
 * so a null string field stays null in the map while sex always becomes text.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class EditUserRequest extends Request {

	public void createPostEditUser(UserInfo userInfo){
		Map<String, String> map = new HashMap<String, String>();
		map.put("nickName", userInfo.nickName);
		map.put("sex", userInfo.sex + "");
		map.put("birthday", userInfo.birthday);
		map.put("head", userInfo.head);
		map.put("remarks", userInfo.remarks);
		map.put("homeImg", userInfo.homeImg);
		map.put("chatImg", userInfo.chatImg);
		map.put("screenPwd", userInfo.screenPwd);
		
		String url = Constant.HOST_URL + "editMemberInfo.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}
}
