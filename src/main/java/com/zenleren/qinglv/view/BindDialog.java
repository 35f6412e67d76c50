/*
 * A themed input dialog that hands the typed text to a ContentCallBack. The callback runs before
 * the dialog closes. The cancel button just closes it.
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
 * 绑定对话框
 */
public class BindDialog extends Dialog {

	private Context cx;
	private ContentCallBack callBack;

	public BindDialog(Context cx, int theme) {
		super(cx, theme);
		this.cx = cx;
	}

	public BindDialog(Context cx, ContentCallBack callBack) {
		super(cx, R.style.add_dialog);
		this.callBack = callBack;
		this.cx = cx;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_name);
		final EditText txt_content = (EditText) findViewById(R.id.txt_content);
		// Focuses the field as soon as the dialog is built, so typing can start at once.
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
				// The text is passed as typed, untrimmed; an empty field gives an empty string.
				callBack.callBack(txt_content.getText().toString());
				dismiss();
			}
		});
	}

	public interface ContentCallBack {
		public void callBack(String content);
	}
}
