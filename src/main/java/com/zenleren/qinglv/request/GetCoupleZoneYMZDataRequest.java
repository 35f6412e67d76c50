/*
 * Requests a page of zone data by pType from coupleZone.open and a view count from pageView.open,
 * both through createPostDataAppendSessionID and sendPostRequest.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 我们的空间数据与浏览数
 */
public class GetCoupleZoneYMZDataRequest extends Request {
	public void createPostZoneYMZInfo(int currentPage, String pType) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("currentPage", currentPage + "");
		map.put("pageSize", "10");
		map.put("pType", pType);
		String url = Constant.HOST_URL + "coupleZone.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}
	public void createPostZonePageViewInfo() {
		Map<String, String> map = new HashMap<String, String>();
		// With both users present this sends the smaller id: user 12 bound to 7 sends 7. If
		// bindMemInfo is null, or userInfo.id is not larger, userInfo.id is sent, so userInfo must
		// be non-null.
		map.put("memId", (LoveApplication.getInstance().bindMemInfo != null
				&& LoveApplication.getInstance().userInfo != null
				&& LoveApplication.getInstance().userInfo.id > LoveApplication
						.getInstance().bindMemInfo.id ? LoveApplication
				.getInstance().bindMemInfo.id : LoveApplication.getInstance().userInfo.id)
				+ "");
		String url = Constant.HOST_URL + "pageView.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}
}
