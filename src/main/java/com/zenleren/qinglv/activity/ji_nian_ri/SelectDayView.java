/*
 * Full-screen picker for a day offset from fromDate, built from three wheels whose positions are
 * weighted 100, 10 and 1. When a wheel stops, it stores its position and posts message 1 to
 * thandler. The handler recomputes the date, week label and preview text in calculateDate. saveTv
 * hands these values to the listener as a SelectDay and closes the dialog. The static helpers
 * build the same kind of SelectDay from a yyyy-MM-dd string without any view.
 */
package com.zenleren.qinglv.activity.ji_nian_ri;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.ab.util.AbDialogUtil;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.activity.ji_nian_ri.constant.SelectDay;
import com.zenleren.qinglv.util.TimesUtil;
import com.zenleren.qinglv.view.ScrollerNumberPicker;
import com.zenleren.qinglv.view.ScrollerNumberPicker.OnSelectListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelectDayView  implements OnClickListener{
	private View mView;
	private BaseFragmentActivity mContext;
	private OnDateSelectListener mListener;
	private ScrollerNumberPicker time_one, time_two, time_three;
	private TextView tv_select_time;
	private List<String> numberList;
	/**
	 * Wheel positions, not the text shown on them. They are combined in calculateDate.
	 */
	private int index_one = 0, index_two = 0, index_three = 0;
	/**
	 * The results of the last calculateDate; saveTv copies them into the SelectDay.
	 */
	private int totalDays = 0;
	private String curDate = "";
	private String dayOfWeek = "";
	/**
	 * Expected in yyyy-MM-dd form. If parsing fails, curDate and dayOfWeek keep their previous
	 * values, which are empty at first.
	 */
	private String fromDate;
	
	public interface OnDateSelectListener {
		public void selectDate(SelectDay obj);
	}
	
	/**
	 * Created with the no-argument constructor, so it uses the Looper of the constructing thread;
	 * recalculation runs there.
	 */
	private Handler thandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				calculateDate();
				break;
			}
		};
	};

	public SelectDayView(BaseFragmentActivity context, OnDateSelectListener listener, String fromDate) {
		this.fromDate  = fromDate;
		mContext = context;
		mListener = listener;
		mView = LayoutInflater.from(mContext).inflate(R.layout.layout_choose_days, null);
		time_one = (ScrollerNumberPicker) mView.findViewById(R.id.time_one);
		time_two = (ScrollerNumberPicker) mView.findViewById(R.id.time_two);
		time_three = (ScrollerNumberPicker) mView.findViewById(R.id.time_three);
		tv_select_time = (TextView) mView.findViewById(R.id.tv_select_time);
		mView.findViewById(R.id.view_empty).setOnClickListener(this);
		mView.findViewById(R.id.saveTv).setOnClickListener(this);
		mView.findViewById(R.id.closeTv).setOnClickListener(this);
		
		numberList = Arrays.asList(context.getResources().getStringArray(R.array.array_nums));
		time_one.setData(numberList);
		time_two.setData(numberList);
		time_three.setData(numberList);
		// All wheels start at position 0, so the first date shown equals fromDate.
		time_one.setDefault(0);
		time_two.setDefault(0);
		time_three.setDefault(0);
		
		time_one.setOnSelectListener(new OnSelectListener() {
			@Override
			public void selecting(int id, String text) {
				
			}
			
			@Override
			public void endSelect(int id, String text) {
				index_one = id;
				thandler.sendEmptyMessage(1);
			}
		});
		
		time_two.setOnSelectListener(new OnSelectListener() {
			
			@Override
			public void selecting(int id, String text) {
			}
			
			@Override
			public void endSelect(int id, String text) {
				index_two = id;
				thandler.sendEmptyMessage(1);
			}
		});
		
		time_three.setOnSelectListener(new OnSelectListener() {
			
			@Override
			public void selecting(int id, String text) {
			}
			
			@Override
			public void endSelect(int id, String text) {
				index_three = id;
				thandler.sendEmptyMessage(1);
			}
		});
		// Fills the preview before any wheel is moved.
		calculateDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The empty area and the close button dismiss the dialog without notifying the
			// listener.
			case R.id.view_empty:
			case R.id.closeTv:
				AbDialogUtil.removeDialog(mView);
				break;
				
			case R.id.saveTv:
				// With no listener set, saving only closes the dialog.
				if (mListener != null) {
					SelectDay obj = new SelectDay();
					obj.day = curDate;
					obj.dayOfWeek = dayOfWeek;
					obj.totalDay = totalDays;
					mListener.selectDate(obj);
				}
				AbDialogUtil.removeDialog(mView);
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * Unlike calculateDate, this takes the day count from TimesUtil.getBetweenDay(curDay,
	 * selectDay). An unparsable selectDay gives an empty week label.
	 */
	public static SelectDay getSelectDay(String curDay, String selectDay) {
		SelectDay sd = new SelectDay();
		sd.day = selectDay;
		sd.dayOfWeek = getDayOfWeek(selectDay);
		sd.totalDay = TimesUtil.getBetweenDay(curDay, selectDay);
		return sd;
	}
	
	
	private void calculateDate() {
		// For example, positions 1, 2 and 3 give 123 days. Calendar.add carries the addition
		// across months and years.
		totalDays = index_three + index_two * 10 + index_one * 100;

		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		Date d1;
		try {
			d1 = sdf1.parse(fromDate);
			Calendar cal = Calendar.getInstance();
			cal.setTime(d1);
			cal.add(Calendar.DAY_OF_MONTH, totalDays);
			Date d2 = cal.getTime();
			curDate = sdf1.format(d2);
			dayOfWeek = getDayOfWeek(cal);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The preview is updated even after a parse failure and then shows the stale or empty
		// values.
		tv_select_time.setText(curDate + " " + dayOfWeek);
	}
	
	/**
	 * Returns an empty string when date is not in yyyy-MM-dd form.
	 */
	public static String getDayOfWeek(String date) {
		String week = "";
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		Date d1;
		try {
			d1 = sdf1.parse(date);
			Calendar c1 = Calendar.getInstance();
			c1.setTime(d1);
			week = getDayOfWeek(c1);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return week;
	}
	
	public static String getDayOfWeek(Calendar cal) {
		int i = cal.get(Calendar.DAY_OF_WEEK);
		String day = "";
		switch (i) {
		case Calendar.SUNDAY:
			day = "周日";
			break;

		case Calendar.MONDAY:
			day = "周一";
			break;

		case Calendar.TUESDAY:
			day = "周二";
			break;

		case Calendar.WEDNESDAY:
			day = "周三";
			break;

		case Calendar.THURSDAY:
			day = "周四";
			break;

		case Calendar.FRIDAY:
			day = "周五";
			break;

		case Calendar.SATURDAY:
			day = "周六";
			break;
		}
		return day;
	}
	
	/**
	 * Each call shows mView in a full-screen dialog; removeDialog in onClick closes it.
	 */
	public void show() {
		AbDialogUtil.showFullScreenDialog(mView);
	}
	
}
