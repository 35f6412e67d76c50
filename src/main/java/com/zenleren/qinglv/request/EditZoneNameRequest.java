/*
 * Posts zoneName to editZoneName.open, where + "" sends a null name as the text "null"; uses
 * createPostDataAppendSessionID, then sendPostRequest.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;

import java.util.HashMap;
import java.util.Map;

public class EditZoneNameRequest extends Request {

	public void createPostEditZoneName(String zoneName){
		Map<String, String> map = new HashMap<String, String>();
		map.put("zoneName", zoneName + "");
		String url = Constant.HOST_URL + "editZoneName.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}
}
