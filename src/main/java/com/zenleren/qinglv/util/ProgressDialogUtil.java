/*
 * Wraps a `ProgressDialog` whose key handling depends on two flags. With `canDismiss` the Back key
 * passes through so the dialog can be cancelled, and when `isForceCancel` is also set, it first
 * calls `restartPackage` on the app's own package. Without `canDismiss`, Back is swallowed and
 * cancelling is disabled. Keys other than Back and Home are always swallowed on press. Show and
 * close act only on a state change and ignore runtime errors.
 */
package com.zenleren.qinglv.util;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

public class ProgressDialogUtil {

	private ProgressDialog pd;

	public ProgressDialogUtil(Context context, String title, String res,
			boolean canDismiss,boolean isForceCancel,DialogInterface.OnCancelListener cancle_listener) {
		// Copied into finals so the anonymous dialog subclass can read them.
		final Context dialog_context = context;
		final boolean permitClose = canDismiss;
		final boolean forceCloseWiddow=isForceCancel;
		pd = new ProgressDialog(context) {// ProgressDialog
			@Override
			public boolean dispatchKeyEvent(KeyEvent event) {
				boolean retfunc = true;
				// Only key presses are filtered; key releases always reach the default handling.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// 不允许关闭时屏蔽返回
						// When closing is permitted, control falls through to
						// `super.dispatchKeyEvent`, which performs the normal Back cancel.
						if (permitClose){
							if(forceCloseWiddow){
								//kill App
								 String packageName = dialog_context.getPackageName();
								 ActivityManager activityManager = (ActivityManager) dialog_context.getSystemService(Context.ACTIVITY_SERVICE);
								 activityManager.restartPackage(packageName);
							}
						}else
						return retfunc;
					} else if (event.getKeyCode() != KeyEvent.KEYCODE_HOME){
					
					 // 除返回键和HOME键外的按键都被屏蔽
					 return retfunc;
					}
				}
			
				return super.dispatchKeyEvent(event);
			}
		};
		pd.setTitle(title);
		pd.setMessage(res);
		if (!permitClose)
			pd.setCancelable(false);
		else{
			// The cancel listener is registered only when closing is permitted, since otherwise
			// the dialog cannot be cancelled.
			if (cancle_listener != null)
				pd.setOnCancelListener(cancle_listener);
		}
	}

	/** 设置内容 */
	public void setMessage(String message) {
		if (pd != null)
			pd.setMessage(message);
	}

	/** 设置标题 */
	public void setTitle(String title) {
		if (pd != null)
			pd.setTitle(title);
	}

	/** 显示进度条 */
	public void showProgress() {
		// A `RuntimeException` from `show()` is ignored, leaving the dialog hidden without telling
		// the caller.
		if (pd != null && !pd.isShowing())
			try {
				pd.show();
			} catch (RuntimeException e) {
			}
	}

	/** 取消进度条 */
	public void closeProgress() {
		if (pd != null && pd.isShowing())
			try {
				pd.dismiss();
			} catch (RuntimeException e) {

			}

	}

	public boolean isShowing() {
		return pd != null && pd.isShowing();
	}
}
