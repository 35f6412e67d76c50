package com.belrozo.sdk.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Small helpers for system dialogs.
 */
public class DialogUtil {

	/**
	 * Shows a title, a message and OK/Cancel buttons; okListener runs on OK, Cancel only closes.
	 */
	public static AlertDialog showConfirmDialog(Context context, int titleId, String message,
			DialogInterface.OnClickListener okListener) {
		// The returned dialog is already showing. A caller may keep it to dismiss it later.
		return new AlertDialog.Builder(context)
				.setTitle(titleId)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, okListener)
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}
}
