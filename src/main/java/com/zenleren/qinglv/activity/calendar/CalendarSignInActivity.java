/*
 * Shows a month calendar grid for daily sign-in, marks the days already signed, and lets the user
 * sign in for today if that has not happened yet. The constructor takes today's year, month and
 * day from the system clock. onCreate builds the adapter from those and the static jump offsets,
 * fills the header, and asks CoupleManager for this month's sign list, replying to listHandler.
 * listHandler reveals the right-hand label, tags the returned dates and, when today is missing,
 * wires a click to commitCheckIn, whose reply reaches handler. handler writes to right, which is
 * looked up only in listHandler's success branch, so it depends on that branch having run.
 */
package com.zenleren.qinglv.activity.calendar;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseActivity;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CalendarSignInActivity extends BaseActivity {
	/** 签到 */
	private CalendarSignInAdapter calV = null;
	private GridView gridView = null;
	private TextView topText = null;
	/** 系统当前时间 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";

	/**
	 * Static, so the offset outlives a single activity instance; this class only reads it and
	 * hands it to the adapter.
	 */
	private static int jumpMonth = 0; // 月份偏移，默认为0（即显示当前月）
	private static int jumpYear = 0; // 年份偏移，默认为0(即当前年)

	private String state = "";
	private TextView right;

	public CalendarSignInActivity() {
		Date date = new Date();
		// The "yyyy-M-d" pattern does not zero-pad, so month 3 and day 7 come out as "3" and "7",
		// not "03" and "07".
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");

		currentDate = sdf.format(date); // 当前日期

		// Splitting on "-" gives [year, month, day]; each part is parsed to an int.
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_sign);
		super.setTitle("签到");
		/* 加载日历 */
		calV = new CalendarSignInAdapter(this, this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(calV);

		topText = (TextView) findViewById(R.id.tv_month);
		addTextToTopTextView(topText);

		// The month is zero-padded here because the formatter above does not pad it: month_c 3
		// gives a key ending in "-03", while 11 stays "-11".
		CoupleManager.getInstance().getSignList(this, year_c + "-" + (month_c < 10 ? "0" + month_c : month_c), listHandler);
	}

	/**
	 * Builds the header from the month the adapter is displaying, as year, 年, month, 月 and a
	 * trailing tab.
	 */
	public void addTextToTopTextView(TextView view) {
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
		view.setTypeface(Typeface.DEFAULT);
	}

	/**
	 * Receives the commitCheckIn reply. Code 300 counts as success, 500 and 520 both show a
	 * network error, and any other code does nothing. The progress dialog is closed for every
	 * code.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			Log.e("", "签到  return handler ===> " + msg.obj);
			switch (msg.what) {
				case 300:
					right.setText("已签到");
					// Builds today's key zero-padded to match the sign list's format, so month 3,
					// day 7 becomes year_c + "-03-07" before it is tagged.
					String date = year_c + "-" + (month_c < 10 ? "0" + month_c : month_c) + "-" + (day_c < 10 ? "0" + day_c : day_c);
					calV.addDateTagFlag(date);
					break;

				case 500:
					ToastUtil.showShortToast("网络异常");
					break;
				case 520:
					ToastUtil.showShortToast("网络异常");
					break;

				default:
					break;
			}
			CoupleManager.getInstance().closeProgressDialog();
		};
	};
	/**
	 * Receives the sign list for the current month and decides whether the right-hand label offers
	 * sign-in or shows that today is done.
	 */
	Handler listHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			Log.e("", "已签到列表  return handler ===> " + msg.obj);
			switch (msg.what) {
				case 300:
					// The label is looked up only here, and the sign-in handler later relies on
					// this assignment.
					right = (TextView) findViewById(R.id.tv_right);
					right.setVisibility(View.VISIBLE);
					List<String> list = CoupleManager.getInstance().doSignList(msg.obj);
					if (list != null && !list.isEmpty()) {
						calV.addAllDateTagFlag(list);
					}

					boolean isSign = false;

					if (list != null && list.size() > 0) {
						try {
							for (String strDate : list) {
								// Each entry is read as a date, then a space, then the rest. In
								// the date part, index 1 is the month and index 2 the day. Only
								// month and day are compared with today, not the year.
								String[] split = strDate.split(" ");
								int month = Integer.parseInt(split[0].split("-")[1]);
								int day = Integer.parseInt(split[0].split("-")[2]);
								if (month == month_c && day == day_c) {
									isSign = true;
									break;
								}

							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
					}

					if (isSign) {
						right.setText("已签到");
					}
					else {
						right.setText("签到");
						// The click listener is attached only when today is not yet signed.
						right.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								CoupleManager.getInstance().commitCheckIn(CalendarSignInActivity.this, handler);

							}
						});

					}
					break;
				case 500:
					ToastUtil.showShortToast("网络异常");
					break;
				case 520:
					ToastUtil.showShortToast("网络异常");
					break;

				default:
					break;
			}
			CoupleManager.getInstance().closeProgressDialog();
		};
	};

}
