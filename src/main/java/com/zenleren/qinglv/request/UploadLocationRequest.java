/*
 * Uploads a location as a form posted to uploadPos.open with the session id. The first method
 * reads the position stored on the application instance and adds a target member only when type is
 * 1. The second method always uses type 1, takes the position from its argument, and sends it to
 * the bound member.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.model.Location;

import java.util.HashMap;

/**
 * 上传位置
 */
public class UploadLocationRequest extends Request {

	
	/**
	 * 上传当前位置，type为1时发给指定成员
	 */
	public void createPostUploadLocation(int type, String to_mem_id) {
		HashMap<String, String> elements = new HashMap<String, String>();
		elements.put("type", type + "");
		// For any type other than 1, to_mem_id is ignored and no toMemId field is sent.
		if (type == 1) {
			elements.put("toMemId", to_mem_id);
		}

		// LoveApplication.getInstance().mLocation must be set before this call, because each of
		// its fields is read directly.
		elements.put("prov", LoveApplication.getInstance().mLocation.prov);
		elements.put("city", LoveApplication.getInstance().mLocation.city);
		elements.put("detail", LoveApplication.getInstance().mLocation.detail);
		// Coordinates are turned into text by string concatenation, so a value such as 30.5 is
		// sent as "30.5".
		elements.put("lng", LoveApplication.getInstance().mLocation.lng + "");
		elements.put("lat", LoveApplication.getInstance().mLocation.lat + "");

		super.sendPostRequest(super.createPostDataAppendSessionID(Constant.HOST_URL + "uploadPos.open", elements));

	}
	
	/**
	 * 把位置发给绑定的成员
	 * @param mLocation
	 */
	public void createPostUploadLocation(Location mLocation) {
		HashMap<String, String> elements = new HashMap<String, String>();
		elements.put("type", "1");
		// The target is taken from bindMemInfo, which must be non-null when this method is called.
		elements.put("toMemId", LoveApplication.getInstance().bindMemInfo.id+"");

		elements.put("prov", mLocation.prov);
		elements.put("city",  mLocation.city);
		elements.put("detail", mLocation.detail);
		elements.put("lng", mLocation.lng + "");
		elements.put("lat", mLocation.lat + "");

		super.sendPostRequest(super.createPostDataAppendSessionID(Constant.HOST_URL + "uploadPos.open", elements));

	}
}
