/*
 * Handler that shows a 网络异常 toast when a message's what is 500 or 520, and ignores every other
 * code.
 */
package com.zenleren.qinglv.manager;

import android.os.Handler;
import android.os.Message;

import com.zenleren.qinglv.util.ToastUtil;

/**
 * 处理一般请求异常的Handler
 */
public class DoHandler extends Handler{
	private static final String TAG = "DoHandler";

	@Override
	public void handleMessage(Message msg) {
        switch (msg.what) {
		case 500:
            ToastUtil.showShortToast("网络异常");
			break;
		case 520:
            ToastUtil.showShortToast("网络异常");
			break;
		}
	}
}
