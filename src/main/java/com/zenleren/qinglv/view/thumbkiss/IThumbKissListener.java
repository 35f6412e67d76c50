package com.zenleren.qinglv.view.thumbkiss;

/**
 * With fractions, each side maps a touch onto its own view size, whatever the two screens measure.
 */
public interface IThumbKissListener {

	/**
	 * Sends one touch of this side, as fractions (0..1) of the view's width and height.
	 */
	public void sendKiss(float per_x, float per_y);
}
