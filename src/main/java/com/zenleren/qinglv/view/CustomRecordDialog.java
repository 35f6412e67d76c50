/*
 * A recording overlay that shows either a "recording" layout or a "cancel recording" layout, never
 * both. Callers switch between them with canelRecording and show.
 */
package com.zenleren.qinglv.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zenleren.qinglv.R;

public class CustomRecordDialog extends Dialog {
	//录音中的布局
	View recording_lay;
	//取消录音布局
	View recording_cancle_lay;

	public CustomRecordDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_dialog);
		recording_lay=findViewById(R.id.recording_lay);
		recording_cancle_lay=findViewById(R.id.recording_cancle_lay);
		executeRecordingState(true);
		// Only the dialog's own code can close it; back presses do not.
		setCancelable(false);
	}

	/**
	 * 设置当前是否是录音中
	 * @param isRecording
	 */
	public void executeRecordingState(boolean isRecording){
		// On the first show() the views have not been looked up yet, so this call returns early;
		// onCreate then sets the recording state itself.
		if(recording_cancle_lay==null||recording_lay==null) return;
		if(isRecording){
			recording_lay.setVisibility(View.VISIBLE);
			recording_cancle_lay.setVisibility(View.GONE);
		}else{
			recording_lay.setVisibility(View.GONE);
			recording_cancle_lay.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void show() {
		// Every new showing starts in the recording layout, even if the last one ended on the
		// cancel layout.
		executeRecordingState(true);
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	public void canelRecording() {
		executeRecordingState(false);
	}
}
