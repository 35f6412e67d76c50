/*
 * Checked exception whose getMessage returns only the string passed to its constructor, which may
 * be null.
 */
package com.belrozo.sdk.exception;

public class SDUnavailableException extends Exception {
	private String msg = null;
	
	public SDUnavailableException(String msg){
		this.msg = msg;
	}
	
	@Override
	public String getMessage() {
		return msg;
	}
}
