/*
 * Posts alert, alis and action to push.open through createPostDataAppendSessionID and
 * sendPostRequest; an empty title is replaced by a fixed default alert, and title must be
 * non-null.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;
import java.util.Map;

public class PushRequest extends Request{
	
	public void createPostPush(String title,String alis,int action){
		Map<String, String> map = new HashMap<String, String>();
		map.put("alert",title.equals("")?"亲爱的":title);
		map.put("alis", alis);
		map.put("action", action+"");
		
		String url = Constant.HOST_URL + "push.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}

}
