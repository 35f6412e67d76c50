/*
 * Holds a single relativePath string; unlike the other beans here it does not implement
 * Serializable.
 */
package com.zenleren.qinglv.bean.upload;

public class UploadRetObj {

	/**
	 * 相对路径
	 */
	public String relativePath;
}
