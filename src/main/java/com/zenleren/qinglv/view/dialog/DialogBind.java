/*
 * A confirmation dialog built on DialogBase that, once created, labels its confirm and cancel
 * buttons "确定" and "取消". It passes null as the second argument for both.
 */
package com.zenleren.qinglv.view.dialog;

import android.os.Bundle;
import android.widget.EditText;

import com.zenleren.qinglv.activity.BaseFragmentActivity;

public class DialogBind extends DialogBase {
	
	private EditText tv_phone;
	
	public DialogBind(BaseFragmentActivity context ) {
		super(context);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.defSetConfirmBtn("确定", null);
		this.defSetCancelBtn("取消", null);
	}
}
