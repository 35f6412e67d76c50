package com.zenleren.qinglv.helper.extension;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.Map;

/**
 * A shared page in a chat message (shown by MySessionHelper as a card): title, text, picture
 * and link, from the "msg_data" map a share message carries (keys title, des, image, url).
 */
public class MyCustomAttachment implements MsgAttachment {
	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String imgUrl;
	private String url;

	/**
	 * A key missing from data leaves its field null; data itself must not be null. The key "des"
	 * fills content.
	 */
	public MyCustomAttachment(Map<String, String> data) {
		title = data.get("title");
		content = data.get("des");
		imgUrl = data.get("image");
		url = data.get("url");
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getUrl() {
		return url;
	}
}
