/*
 * A name-entry dialog using the custom_dialog style and its own layout. Confirming passes the
 * typed text to EditZoneNameCallBack, then closes; cancelling only closes.
 */
package com.zenleren.qinglv.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenleren.qinglv.R;

/**
 * 编辑区域名称对话框
 */
public class EditZoneNameDialog extends Dialog {

	private Context cx;
	private EditZoneNameCallBack callBack;

	public EditZoneNameDialog(Context cx, int theme) {
		super(cx, theme);
		this.cx = cx;
	}

	public EditZoneNameDialog(Context cx, EditZoneNameCallBack callBack) {
		super(cx, R.style.custom_dialog);
		this.callBack = callBack;
		this.cx = cx;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editzonename_dialog_name);
		final EditText txt_content = (EditText) findViewById(R.id.txt_content);
		// Focus goes to the input when the dialog is built.
		txt_content.requestFocus();
		Button no = (Button) findViewById(R.id.no);
		Button yes = (Button) findViewById(R.id.yes);
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		yes.setTag(txt_content);
		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The raw field text is delivered before dismiss, so the callback can still use
				// the dialog's context.
				callBack.callBack(txt_content.getText().toString());
				dismiss();
			}
		});
	}

	public interface EditZoneNameCallBack {
		public void callBack(String content);
	}
}
