package com.zenleren.qinglv.view.thumbkiss;

public interface IKissReceiverListener {

	/**
	 * Receives one message of the partner: a touch as "per_x,per_y", or "0,0" when the partner
	 * joins.
	 */
	public void receiveMessage(String string);

	/**
	 * Signals that the partner has left the thumb kiss.
	 */
	public void endKissMessage();
}
