/*
 * Runs a two-person touch screen: touches on ThumbkissView reach iThumbKissListener, which sends
 * the two floats as "x,y" text through ChatManager, and kissReceiver parses incoming text back
 * into points for kissView to draw. The status label is driven only through `handler` with codes
 * 100 (hide), 102 (partner left) and any other code (partner joined, then hide). onResume sends a
 * "0,0" start message and onPause an end message, so every foreground stint is bracketed by the
 * pair. A three-page help pager opens from thumbkiss_help, and opening from ChatActivity also
 * pushes a notification to the bound partner.
 */
package com.zenleren.qinglv.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.manager.ChatManager;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.manager.DoHandler;
import com.zenleren.qinglv.model.ChatMessageItem;
import com.zenleren.qinglv.model.JPushAction;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.view.ThumbKissLoadingDialog;
import com.zenleren.qinglv.view.thumbkiss.IKissReceiverListener;
import com.zenleren.qinglv.view.thumbkiss.IThumbKissListener;
import com.zenleren.qinglv.view.thumbkiss.ThumbkissView;

import java.util.ArrayList;
import java.util.List;

public class ThumkissActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private static final String TAG = "ThumkissActivity";
	private ThumbkissView kissView;
	private ViewPager viewPager;
	List<View> views = new ArrayList<View>();
	private ImageView thumbkiss_help;
	private TextView thumbkiss_help_tv;

	ThumbKissLoadingDialog dialog12;
	boolean fromChatAct = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.thumkiss);
		initView();
		notifyKiss();
	}

	/**
	 * Serves the three help images held in `views`, adding and removing them as the pager asks;
	 * isViewFromObject can compare by identity because instantiateItem returns the page view
	 * itself.
	 */
	private class AwesomePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			// Only the last page (index 2) is clickable: tapping it hides the pager and rewinds to
			// page 0, so the next help opening starts from the first image.
			if (position == 2) {
				views.get(position).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						viewPager.setVisibility(View.GONE);
						viewPager.setCurrentItem(0);
					}
				});
			}

			((ViewPager) collection).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(views.get(arg1));
		}
	}

	/**
	 * Indexes 0 to 2 map to the three help drawables; any other index yields an ImageView with no
	 * background.
	 */
	private ImageView addHelpImage(int i) {

		ImageView pageImage = new ImageView(ThumkissActivity.this);

		if (i == 0)
			pageImage.setBackgroundResource(R.drawable.shouzhiwen_01);
		else if (i == 1)
			pageImage.setBackgroundResource(R.drawable.shouzhiwen_02);
		else if (i == 2)
			pageImage.setBackgroundResource(R.drawable.shouzhiwen_03);

		return pageImage;
	}

	private void initView() {
		super.setTitle("手指吻");
		kissView = (ThumbkissView) findViewById(R.id.thumbkiss);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		thumbkiss_help = (ImageView) findViewById(R.id.thumbkiss_help);
		thumbkiss_help_tv = (TextView) findViewById(R.id.thumbkiss_help_tv);

		// When the "from" extra equals ChatActivity's class name, the caller is the chat screen;
		// otherwise the searching prompt is shown and code 100 is queued to hide it after 2500 ms.
		if (ChatActivity.class.getName().equals(getIntent().getStringExtra("from"))) {
			fromChatAct = true;
			thumbkiss_help_tv.setVisibility(View.VISIBLE);
		} else {
			thumbkiss_help_tv.setVisibility(View.VISIBLE);
			thumbkiss_help_tv.setText("指尖开始不断触屏，寻找亲爱的TA");
			handler.sendEmptyMessageDelayed(100, 2500);
		}

		views.add(addHelpImage(0));
		views.add(addHelpImage(1));
		views.add(addHelpImage(2));
		AwesomePagerAdapter awesomeAdapter = new AwesomePagerAdapter();
		viewPager.setAdapter(awesomeAdapter);
		viewPager.setOnPageChangeListener(this);

		thumbkiss_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPager.setVisibility(View.VISIBLE);
			}
		});
		// Incoming kiss messages are routed here through ChatManager, while kissView reports local
		// touches to iThumbKissListener.
		ChatManager.getInstance().setIKissReceiverListener(kissReceiver);
		kissView.setIKissListener(iThumbKissListener);
		setBackOnclick(backOnclick);
	}

	private IThumbKissListener iThumbKissListener = new IThumbKissListener() {

		@Override
		public void sendKiss(float per_x, float per_y) {
			// Coordinates travel as text that receiveMessage splits on the comma; for example 0.25
			// and 0.5 are sent as "0.25,0.5".
			ChatManager.getInstance().send(new ChatMessageItem(per_x + "," + per_y, 5, 1, 2, 1));
		}
	};

	private IKissReceiverListener kissReceiver = new IKissReceiverListener() {

		@Override
		public void receiveMessage(String string) {
			// Any incoming message while the label does not already show the joined text posts
			// 101. The handler's fallback branch turns that into the joined text and hides it
			// after 2500 ms, so later messages post nothing once joined.
			if (thumbkiss_help_tv.getText().toString().equals("对方已经退出手指吻")
					|| !thumbkiss_help_tv.getText().toString().equals("对方已加入，即刻开始玩转手指吻")) {
				handler.sendEmptyMessage(101);
			}
			// "0,0" is the start message sent by sendStartKiss, so it only updates the status and
			// draws nothing. Fewer than two parts are ignored, and a non-numeric part makes
			// Float.parseFloat throw.
			if (!string.equals("0,0")) {
				String[] strs = string.split(",");
				if (strs.length > 1) {
					kissView.receiverKiss(Float.parseFloat(strs[0]), Float.parseFloat(strs[1]));
				}
			}
		}

		@Override
		public void endKissMessage() {
			// Posts 102 only once, while the partner-left text is not yet shown.
			if (!thumbkiss_help_tv.getText().toString().equals("对方已经退出手指吻")) {
				handler.sendEmptyMessage(102);
			}
		}

	};
	/**
	 * Code 100 clears and hides the label. Code 102 first removes any pending 100 so the
	 * partner-left text stays visible. Every other code (101 here) shows the joined text and
	 * schedules a hide 2500 ms later.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				thumbkiss_help_tv.setText("");
				thumbkiss_help_tv.setVisibility(View.GONE);
			} else if (msg.what == 102) {
				handler.removeMessages(100);
				thumbkiss_help_tv.setVisibility(View.VISIBLE);
				thumbkiss_help_tv.setText("对方已经退出手指吻");
			} else {
				thumbkiss_help_tv.setText("对方已加入，即刻开始玩转手指吻");
				handler.sendEmptyMessageDelayed(100, 2500);
			}
		};
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
	}

	/**
	 * Confirming the dialog finishes the activity, and dismissal clears dialog12. The window is
	 * sized after show() as 237×115 scaled by density; for example, density 2.0 gives 474×115·2 =
	 * 474×230 px.
	 */
	public void showMyDialog(String text) {
		dialog12 = new ThumbKissLoadingDialog(this, text, "确定", "取消", new ThumbKissLoadingDialog.ThumbKissLoadingDialogCallBack() {
			@Override
			public void callBack() {
				finish();
			}
		});
		dialog12.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				dialog12 = null;
			}
		});
		dialog12.show();
		WindowManager.LayoutParams lp12 = dialog12.getWindow().getAttributes();
		lp12.width = (int) (237 * LoveApplication.getInstance().density);
		lp12.height = (int) (115 * LoveApplication.getInstance().density);
		dialog12.getWindow().setAttributes(lp12);
	}

	/**
	 * Only when opened from chat, a SEND_THUMBSKISS push is sent to the bound partner's id.
	 */
	private void notifyKiss() {
		if (ChatActivity.class.getName().equals(getIntent().getStringExtra("from"))) {
			CoupleManager.getInstance().pushMessage("发送手指吻", LoveApplication.getInstance().bindMemInfo.id + "", JPushAction.SEND_THUMBSKISS.getValue(), new DoHandler());
		}
	}

	private void sendStartKiss() {
		ChatMessageItem item = new ChatMessageItem("0,0", 13, 1, 2, 1);
		if (item != null) {
			ChatManager.getInstance().send(item);
		}
	}

	/**
	 * Sends nothing when either the user or the bound partner info is missing.
	 */
	private void sendEndKiss() {
		if (LoveApplication.getInstance().userInfo == null || LoveApplication.getInstance().bindMemInfo == null)
			return;

		ChatMessageItem item = new ChatMessageItem("结束手指吻", 8, 1, 2, 1);
		if (item != null) {
			ChatManager.getInstance().send(item);
		}
	}

	View.OnClickListener backOnclick = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	/**
	 * Every resume re-announces the start, paired with the end message sent in onPause.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		sendStartKiss();
	}

	@Override
	protected void onPause() {
		super.onPause();
		sendEndKiss();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
