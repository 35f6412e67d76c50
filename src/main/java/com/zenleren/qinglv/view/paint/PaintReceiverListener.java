/*
 * Callback for delivering paint messages as strings and signalling the end of painting.
 */
package com.zenleren.qinglv.view.paint;

public interface PaintReceiverListener {
	
	public void receiveMessage(String msg);
	
	public void endPaintMessage();

}
