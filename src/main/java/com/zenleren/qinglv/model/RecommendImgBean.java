/*
 * Bean pairing a local image path with a remote one and an int thumbnail value. Its accessors only
 * read and write these fields, with no checks or conversion.
 */
package com.zenleren.qinglv.model;

import java.io.Serializable;

public class RecommendImgBean implements Serializable {
	private String imgLocalPath;
	private String imgOSSPath;
	/**
	 * Held as an int, not a path, and read and written only through getImgtThumbnail and
	 * setImgtThumbnail.
	 */
	private int imgtThumbnail;

	public String getImgLocalPath() {
		return imgLocalPath;
	}
	public void setImgLocalPath(String imgLocalPath) {
		this.imgLocalPath = imgLocalPath;
	}
	public String getImgOSSPath() {
		return imgOSSPath;
	}
	public void setImgOSSPath(String imgOSSPath) {
		this.imgOSSPath = imgOSSPath;
	}
	public int getImgtThumbnail() {
		return imgtThumbnail;
	}
	public void setImgtThumbnail(int imgtThumbnail) {
		this.imgtThumbnail = imgtThumbnail;
	}

}
