/*
 * Queries coupleShow.open for a page of 10 items of a given type, and advList.open for items of a
 * type id. The two coupleShow overloads build the same map and differ only in where memId comes
 * from for type 3.
 */
package com.zenleren.qinglv.request;

import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;

import java.util.HashMap;
import java.util.Map;

public class Get7zui8sheDataRequest extends Request {

	public void createPost7zui8sheInfo(int currentPage, int type, int subId,
			String ctype) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("currentPage", currentPage + "");
		map.put("pageSize", "10");
		map.put("type", type + "");
		// A subId of 0 adds no parameter at all.
		if (subId != 0) {
			map.put("subId", subId + "");
		}
		// Only type 3 adds cType and memId; here memId is the bound member's id from the
		// application instance, so bindMemInfo must be non-null in that case.
		if (type == 3) {
			map.put("cType", ctype);
			map.put("memId",
					LoveApplication.getInstance().bindMemInfo.id + "");
		}
		String url = Constant.HOST_URL + "coupleShow.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}

	public void createPost7zui8sheInfo(int currentPage, int type, int subId,
			int memid, String ctype) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("currentPage", currentPage + "");
		map.put("pageSize", "10");
		map.put("type", type + "");
		if (subId != 0) {
			map.put("subId", subId + "");
		}
		if (type == 3) {
			map.put("cType", ctype);
			// In this overload the caller supplies memId instead.
			map.put("memId", memid + "");
		}
		String url = Constant.HOST_URL + "coupleShow.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}

	public void createPost7zui8sheADV(int type) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("typeId", type + "");

		String url = Constant.HOST_URL + "advList.open";
		url = createPostDataAppendSessionID(url, map);
		sendPostRequest(url);
	}

}
