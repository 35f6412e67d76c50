/*
 * Callback receiving the file path of the single picture that was chosen.
 */
package com.zenleren.qinglv.view.picselect;

public interface OnSinglePicSelectedListener {

	public void chooseSelect(String mPicPath);

}
