/*
 * Uploads media as a BROWSER_COMPATIBLE multipart form to mediaUpload.open, with the session id
 * put in the query string rather than in the form fields. Both methods send the same text fields
 * (type, bizType and an empty bizId) and differ only in where the media comes from: a file path or
 * an in-memory bitmap.
 */
package com.zenleren.qinglv.request;

import android.graphics.Bitmap;

import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;

import java.util.HashMap;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * 上传图片，视频
 */
public class UploadMediaRequest extends Request {

	
	/**
	 * 上传媒体文件
	 * @param type
	 * @param bizType
	 * @param imagePath
	 */
	public void createPostUploadMedia(int type, int bizType, String imagePath) {
		MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		HashMap<String, String> elements = new HashMap<String, String>();
		// type is used twice: as a text field and as the media selector, so type 1 with a path
		// sends the file as a "video" part.
		elements.put("type", type + "");
		elements.put("bizType", bizType + "");
		elements.put("bizId", "");

		// userInfo is read directly here, so a user must be logged in, or this call fails before
		// any request is built.
		super.sendFormPostRequest(super.createUploadMediaFormData(Constant.HOST_URL + "mediaUpload.open" + "?appSessionId=" + LoveApplication.getInstance().userInfo.appSessionId,
				mpEntity, elements, type, imagePath));
	}
	
	
	/**
	 * 上传图片
	 * @param type
	 * @param bizType
	 * @param bitmap
	 */
	public void createPostUploadMedia(int type, int bizType, Bitmap bitmap) {
		MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
		HashMap<String, String> elements = new HashMap<String, String>();
		elements.put("type", type + "");
		elements.put("bizType", bizType + "");
		elements.put("bizId", "");

		// With the bitmap overload, only type 0 attaches an image; any other type uploads the text
		// fields alone.
		super.sendFormPostRequest(super.createUploadMediaFormData(Constant.HOST_URL + "mediaUpload.open" + "?appSessionId=" + LoveApplication.getInstance().userInfo.appSessionId,
				mpEntity, elements, type, bitmap));
	}

}
