/*
 * Shows a pairing-invitation prompt and sends the user's answer to the server through
 * CoupleManager.execBindApply. The answer is 1 for agree and 0 for refuse, and each has its own
 * reply Handler. When the server returns code 300, that Handler pushes a notice back to the
 * inviter, addressed by the memId saved in showDialog. Codes 500 and 520 show a network-error
 * toast.
 */
package com.zenleren.qinglv.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.manager.DoHandler;
import com.zenleren.qinglv.model.JPushAction;
import com.zenleren.qinglv.util.ToastUtil;

/**
 * 配对申请弹框
 */
public class ApplyDialog {
	/**
	 * Read by both Handlers when a reply arrives, so a later showDialog call on the same instance
	 * changes who the next push goes to.
	 */
	private int memId;

	public void showDialog(final int memId, final String mbId, final String nick, Context ctx) {
		this.memId = memId;
		AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
		dialog.setTitle("提示");
		dialog.setMessage(nick + "向你发来了配对邀请");
		dialog.setPositiveButton("同意", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// mbId goes to the bind request; memId is only used to address the follow-up push.
				CoupleManager.getInstance().execBindApply(mbId, 1, handler);
			}
		});
		dialog.setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CoupleManager.getInstance().execBindApply(mbId, 0, jhandler);
			}
		});
		dialog.show();
	}

	/**
	 * http请求，返回handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// On 300, doAgreeBind must return 1 for the inviter to get RECEIVER_BIND; any other
			// value sends BIND_FAILED instead.
			case 300:
				if (CoupleManager.getInstance().doAgreeBind(msg.obj) == 1) {
					CoupleManager.getInstance().pushMessage("同意了绑定申请", memId + "", JPushAction.RECEIVER_BIND.getValue(),
							new DoHandler());
				} else {
					CoupleManager.getInstance().pushMessage("绑定申请发送失败", memId + "", JPushAction.BIND_FAILED.getValue(),
							new DoHandler());
				}
				break;
			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;
			default:
				break;
			}
		}
	};
	/**
	 * http请求，返回handler
	 */
	private Handler jhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A refusal pushes REFUSE on any 300 reply, without checking the response body.
			case 300:
				CoupleManager.getInstance().pushMessage("拒绝了绑定申请", memId + "", JPushAction.REFUSE.getValue(),
						new DoHandler());
				break;
			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;
			default:
				break;
			}
		}
	};
}
