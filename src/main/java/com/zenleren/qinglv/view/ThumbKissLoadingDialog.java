/*
 * A themed dialog that shows a message, a confirm button that only dismisses, and an optional
 * cancel button that runs the callback before dismissing. Constructors store the texts and choose
 * the style; onCreate builds the views from them, and the cancel button appears only when a cancel
 * text was given.
 */
package com.zenleren.qinglv.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenleren.qinglv.R;

/**
 * 带确认和取消按钮的提示对话框
 * 
 * 
 */

public class ThumbKissLoadingDialog extends Dialog {
	private Context cx;
	private String title;
	private String yesStr = null;
	private String noStr = null;
	TextView txt_content;
	private View parent;
	private boolean isCalendar;

	private ThumbKissLoadingDialogCallBack callBack;

	/**
	 * Leaves the title and button texts null, so the message and confirm button are shown empty.
	 */
	public ThumbKissLoadingDialog(Context context, int theme) {
		super(context, theme);

		cx = context;

	}

	public ThumbKissLoadingDialog(Context context, String titleStr, String yesString) {
		super(context, R.style.add_dialog);
		cx = context;
		title = titleStr;
		yesStr = yesString;

	}

	public ThumbKissLoadingDialog(Context context, String titleStr, String yesString,String noString) {
		super(context, R.style.add_dialog2);
		cx = context;
		title = titleStr;
		yesStr = yesString;
		noStr = noString;

	}

	public ThumbKissLoadingDialog(Context context, String titleStr, String yesString,String noString,ThumbKissLoadingDialogCallBack callBack) {
		super(context, R.style.add_dialog2);
		this.callBack = callBack;
		cx = context;
		title = titleStr;
		yesStr = yesString;
		noStr = noString;

	}
	
	

	/**
	 * This form sets the calendar flag whatever boolean is passed, which gives the dialog body a
	 * rounded background in onCreate.
	 */
	public ThumbKissLoadingDialog(Context context, String title2, String yesStr,
			boolean isc) {
		super(context, R.style.add_dialog);
		cx = context;
		title = title2;
		this.yesStr = yesStr;
		isCalendar = true;
	}

	/**
	 * Before onCreate the views do not exist, so the call is ignored and the new title is not
	 * kept.
	 */
	public void setTitle(String titleStr) {
		if (null != txt_content) {
			title = titleStr;
			txt_content.setText(title);
		}
	}

	public String getTitle() {
		if (null != txt_content) {
			txt_content.setText(title);
		}
		// Returns an empty string until onCreate has run.
		return null == txt_content ? "" : txt_content.getText().toString();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_thumkiss);
		txt_content = (TextView) this.findViewById(R.id.txt_content);
		txt_content.setText(title);
		Button no = (Button) this.findViewById(R.id.no);
		Button yes = (Button) this.findViewById(R.id.yes);
		
		parent = findViewById(R.id.parent);
		if(isCalendar){
			parent.setBackgroundResource(R.drawable.box_corner_all_r);
		}
		yes.setText(yesStr);
		yes.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				dismiss();
			}
		});
		if (noStr != null) {
			no.setVisibility(View.VISIBLE);
			no.setText(noStr);
			no.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without a callback, the cancel button only dismisses.
					if(callBack!=null){
					callBack.callBack();
					}
					dismiss();
				}
			});
		} else {
			no.setVisibility(View.GONE);
		}
	}

	public interface ThumbKissLoadingDialogCallBack{
		void callBack();
	}
}
