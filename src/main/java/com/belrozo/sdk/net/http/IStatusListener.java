/*
 * Receives connection failures and timeouts as a response code plus exception text.
 */
package com.belrozo.sdk.net.http;

public interface IStatusListener {
	public void onConnError(int responseCode,String exceptionString);
	public void onTimeOut(int responseCode,String exceptionString);
}
