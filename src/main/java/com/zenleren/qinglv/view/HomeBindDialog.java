/*
 * A general confirm dialog whose Yes action depends on the title text and on whether a No label
 * was given. With a No label, a known title sends a matching push to the bound partner: sleeping,
 * awake, or alarm. The title "确认删除吗？" calls the delete callback instead. Push replies come back on
 * bindHandler or upHandler. On a successful sleep or wake reply, bindHandler flips the user's
 * awake flag, saves the user info, and passes the raw reply to callBack.
 */
package com.zenleren.qinglv.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.helper.StoreLoginHelper;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.model.JPushAction;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.ToastUtil;

/**
 * 通用的弹框，需要http的
 */
public class HomeBindDialog extends Dialog {

	private String yesStr = null;
	private String noStr = null;
	private String title;
	private HomeBindDialogCallBack callBack;
	private HomeBindDialogCallBackDel callBackdel;
	private Context cx;
	/**
	 * Only changes the background drawable in onCreate.
	 */
	private boolean isCalendar;
	private View parent;

	public HomeBindDialog(Context cx, int theme) {
		super(cx, theme);
		this.cx = cx;
	}

	/**
	 * No No label is set here, so Yes only closes the dialog and the No button is hidden.
	 */
	public HomeBindDialog(Context cx, String title, String yesStr) {
		super(cx, R.style.add_dialog);
		this.cx = cx;
		this.title = title;
		this.yesStr = yesStr;
	}

	public HomeBindDialog(Context cx, String title, String yesStr, String noStr, HomeBindDialogCallBack callBack) {
		super(cx, R.style.add_dialog);
		this.callBack = callBack;
		this.cx = cx;
		this.title = title;
		this.yesStr = yesStr;
		this.noStr = noStr;
	}

	/**
	 * This is the only constructor that sets callBackdel, and it uses add_dialog2. The No label
	 * must be non-null for the delete title to reach the callback.
	 */
	public HomeBindDialog(Context cx, String title, String yesStr, String noStr, HomeBindDialogCallBackDel callBack) {
		super(cx, R.style.add_dialog2);
		this.callBackdel = callBack;
		this.cx = cx;
		this.title = title;
		this.yesStr = yesStr;
		this.noStr = noStr;
	}

	public HomeBindDialog(Context cx, String title, String yesStr, boolean isCalendar) {
		super(cx, R.style.add_dialog);
		this.cx = cx;
		this.title = title;
		this.yesStr = yesStr;
		this.isCalendar = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_home_up);
		TextView txt_content = (TextView) findViewById(R.id.txt_content);
		txt_content.setText(title);
		Button no = (Button) findViewById(R.id.no);
		Button yes = (Button) findViewById(R.id.yes);
		parent = findViewById(R.id.parent);

		if (isCalendar) {
			parent.setBackgroundResource(R.drawable.box_corner_all_r);
		}
		yes.setText(yesStr);

		yes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a No label, every title falls through to dismiss.
				if (noStr != null) {
					// Titles must match these strings exactly; any other title sends nothing.
					if (title.equals("亲爱的我睡觉了...")) {
						CoupleManager.getInstance().pushMessage("亲爱的我睡觉了...",
								LoveApplication.getInstance().bindMemInfo.id + "", JPushAction.SLEEP.getValue(),
								bindHandler);
					} else if (title.equals("亲爱的我醒了。")) {
						CoupleManager.getInstance().pushMessage("亲爱的我醒了。",
								LoveApplication.getInstance().bindMemInfo.id + "", JPushAction.NOSLEEP.getValue(),
								bindHandler);
					} else if (title.equals("发起闹钟")) {
						CoupleManager.getInstance().pushMessage("发起闹钟",
								LoveApplication.getInstance().bindMemInfo.id + "", JPushAction.GET_UP.getValue(),
								upHandler);
					}else if (title.equals("确认删除吗？")) {
						if (callBackdel != null) {
							callBackdel.callBack();
						}
					}
				}
				// The dialog closes right after the push is sent; the reply arrives later on the
				// Handler.
				dismiss();
			}
		});
		// The No button is shown and labelled only when a label was given.
		if (noStr != null) {
			no.setVisibility(View.VISIBLE);
			no.setText(noStr);
			no.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
		} else {
			no.setVisibility(View.GONE);
		}
	}

	public interface HomeBindDialogCallBack {
		public void callBack(String content);
	}

	public interface HomeBindDialogCallBackDel {
		public void callBack();
	}

	/**
	 * http请求，返回handler
	 */
	private Handler bindHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d("", "HomeBindDialog return handler ===> " + msg.obj);
			switch (msg.what) {
			case 300:
				// doInterfaceSuccess must return 1; other 300 replies change nothing.
				if (CoupleManager.getInstance().doInterfaceSuccess(msg.obj) == 1) {
					// Toggles between 0 and 1, so each successful sleep or wake push flips the
					// saved state once.
					if (LoveApplication.getInstance().getUserInfo().getAwake() == 0) {
						LoveApplication.getInstance().getUserInfo().setAwake(1);
					} else {
						LoveApplication.getInstance().getUserInfo().setAwake(0);
					}
					// Saved right away, so the new awake value is kept the next time the user info
					// is read from storage.
					StoreLoginHelper.writeuserinfo(LoveApplication.getInstance().getUserInfo());
					if (callBack != null) {
						callBack.callBack(msg.obj.toString());
					}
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
	private Handler upHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d("", "upHandler return handler ===> " + msg.obj);
			switch (msg.what) {
			case 300:
				// Alarm replies change no local state; only network errors are shown, on 500 and
				// 520.
				if (CoupleManager.getInstance().doInterfaceSuccess(msg.obj) == 1) {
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

}
