/*
 * Download lifecycle callbacks: start, progress as bytes received against the total, success,
 * error with response code, cancel and pause.
 */
package com.belrozo.sdk.net.http;

public interface IHttpListener {
	public void startDownloadCallback();
	public void successDownloadCallback();
	public void onError(int responseCode,String exceptionString);
	public void canceledCallback();
	public void onProgressChanged(long getLength, long totalLength);
	public void pausedCallback();
}
