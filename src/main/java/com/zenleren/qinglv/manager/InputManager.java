/*
 * Shows or hides the soft keyboard for one EditText through the InputMethodManager obtained in the
 * constructor.
 */
package com.zenleren.qinglv.manager;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class InputManager {
	
	private InputMethodManager inputManager;
	private EditText et;
	
	public InputManager(Context ctx, EditText edit) {
		this.et = edit;
		inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	/*
	 * 开启键盘
	 */
	public void showSoftKeyBroad() {
		inputManager.showSoftInput(et, InputMethodManager.SHOW_FORCED);
	}
	
	/*
	 * 关闭键盘
	 */
	public void hideSoftKeyBroad() {
		// Hiding passes the EditText's window token with flags 0, so it targets the window that
		// holds this field.
		inputManager.hideSoftInputFromWindow(et.getWindowToken(), 0);
	}
}
