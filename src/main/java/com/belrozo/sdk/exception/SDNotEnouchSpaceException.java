/*
 * Checked exception that carries a caller-supplied message, which getMessage returns unchanged
 * instead of Throwable's own message.
 */
package com.belrozo.sdk.exception;

public class SDNotEnouchSpaceException extends Exception{
	private String msg = null;
	
	public SDNotEnouchSpaceException(String msg){
		this.msg = msg;
	}
	@Override
	public String getMessage() {
		return msg;
	}
}
