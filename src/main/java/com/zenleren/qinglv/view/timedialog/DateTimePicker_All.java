/*
 * Year, month and day picker built from three spinners in R.layout.datedialog, seeded from the
 * first ten characters of a "yyyy-MM-dd" string. Despite their names, mHourSpinner holds the year
 * (1950 to 2050) and mMinuteSpinner the month (1 to 12). The day spinner always spans 1 to 31.
 * Changing year or month recomputes maxDay through SpecialCalendar and pulls the day back if it is
 * too large. Every change reports the date to the listener, with the day capped at maxDay.
 */
package com.zenleren.qinglv.view.timedialog;

import android.content.Context;
import android.widget.FrameLayout;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.calendar.SpecialCalendar;

import java.util.Calendar;

public class DateTimePicker_All extends FrameLayout {

  private final NumberPicker mHourSpinner;
  private final NumberPicker mMinuteSpinner;

  private final NumberPicker mDaySpinner;
  private String[] mDateDisplayValues = new String[7];
  private Calendar mDate = Calendar.getInstance();
  private OnDateTimeChangedListener_all mOnDateTimeChangedListener;
  
  private int year;
  private int month;
  private int day;
  /**
   * maxDay is the number of days in the selected month. The day spinner's own range stays at 31,
   * so this value is the bound that the clamping code enforces.
   */
  private int maxDay;

  private NumberPicker.OnScrollListener mOnScrollListener = new NumberPicker.OnScrollListener(){

	@Override
	public void onScrollStateChange(NumberPicker view, int scrollState) {
		//用户的选择操作结束后所要进行的操作
		if(scrollState == 0){
			// Scroll state 0 is treated as the end of the user's scroll. For example, if maxDay is
			// 28 and the spinner stopped on 31, it is set back to 28.
			int daynum=view.getValue()>maxDay?maxDay:view.getValue();
			mDaySpinner.setValue(daynum);
			}
		}
	};
	
  private NumberPicker.OnValueChangeListener mOnDateListener = new NumberPicker.OnValueChangeListener() {
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    	day = mDaySpinner.getValue();
    	onDateTimeChanged();
    }
  };
  
  private NumberPicker.OnValueChangeListener mOnHourChangedListener = new NumberPicker.OnValueChangeListener() {
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
    	year = mHourSpinner.getValue();
    	// Uses both spinners' current values, so a year change in February is checked with the
    	// month still shown.
    	maxDay = getCalendar(mHourSpinner.getValue(),mMinuteSpinner.getValue());
    	if(mDaySpinner.getValue()>maxDay)
    		mDaySpinner.setValue(maxDay);
      onDateTimeChanged();
    }
  };
  
  private NumberPicker.OnValueChangeListener mOnMinuteChangedListener = new NumberPicker.OnValueChangeListener() {
	    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
	        month = mMinuteSpinner.getValue();
	        maxDay = getCalendar(mHourSpinner.getValue(),mMinuteSpinner.getValue());
	    	if(mDaySpinner.getValue()>maxDay)
	    		mDaySpinner.setValue(maxDay);
	      onDateTimeChanged();
	    }
  };
  
  public DateTimePicker_All(Context context, String date) {
    super(context);
    // date must be at least ten characters in yyyy-MM-dd form. A shorter string throws
    // StringIndexOutOfBoundsException, and non-numeric parts throw NumberFormatException. For
    // example, "2015-06-12 08:00" gives 2015, 6 and 12.
    String birthday = date.substring(0,10);
	
    year = Integer.parseInt(birthday.split("-")[0]);
    month = Integer.parseInt(birthday.split("-")[1]);
    day = Integer.parseInt(birthday.split("-")[2]);
    
    // maxDay is computed before the spinners exist, so the initial day is set to the spinner
    // unclamped. onDateTimeChanged still caps the day when it reports.
    maxDay = getCalendar(year,month);
	 
	inflate(context, R.layout.datedialog, this);
    mHourSpinner = (NumberPicker) findViewById(R.id.np_hour);
    mHourSpinner.setMaxValue(2050);
    mHourSpinner.setMinValue(1950);
    mHourSpinner.setValue(year);
    mHourSpinner.setOnValueChangedListener(mOnHourChangedListener);

    mMinuteSpinner = (NumberPicker) findViewById(R.id.np_minute);
    mMinuteSpinner.setMaxValue(12);
    mMinuteSpinner.setMinValue(1);
    mMinuteSpinner.setValue(month);
    mMinuteSpinner.setOnValueChangedListener(mOnMinuteChangedListener);

    mDaySpinner = (NumberPicker) findViewById(R.id.np_day);
    mDaySpinner.setMaxValue(31);
    mDaySpinner.setMinValue(1);
    mDaySpinner.setValue(day);
    
    mDaySpinner.setOnValueChangedListener(mOnDateListener);
    mDaySpinner.setOnScrollListener(mOnScrollListener);

  }
  
  /** 
   * 取得当月天数 
   * */  
  public int getCurrentMonthDay() {  
      // Sets the date to the 1st and then rolls back one day. Rolling stays inside the month, so
      // it wraps to the last day; in June that yields 30. This uses today's month, not the
      // selected one.
      Calendar a = Calendar.getInstance();  
      a.set(Calendar.DATE, 1);  
      a.roll(Calendar.DATE, -1);  
      int maxDate = a.get(Calendar.DATE);  
      return maxDate;  
  }
  
  /** 
   * 得到指定月的天数 
   * */  
  public int getCalendar(int year,int month) {  
	  // The month is passed as the spinner's 1-based value together with the leap-year flag for
	  // the selected year.
	  SpecialCalendar sc = new SpecialCalendar();
          boolean isLeapyear = sc.isLeapYear(year);
          return sc.getDaysOfMonth(isLeapyear, month);
     
  }

  /**
   * Set the callback that is notified when the selected date changes.
   * 
   * @param callback
   *            the callback, if null will do nothing
   */
  public void setOnDateTimeChangedListener(OnDateTimeChangedListener_all callback) {
    mOnDateTimeChangedListener = callback;
  }

  /**
   * Interface to listen for changes of the date.
   */
  public interface OnDateTimeChangedListener_all {
    void onDateTimeChanged(DateTimePicker_All view, int year, int month,
        int day);
  }

  /**
   * The day is capped at maxDay so the listener never gets a day past the month's end, even when
   * the spinner still shows one mid-scroll.
   */
  private void onDateTimeChanged() {
    if (mOnDateTimeChangedListener != null) {
      mOnDateTimeChangedListener.onDateTimeChanged(this,
          mHourSpinner.getValue(), mMinuteSpinner.getValue(),(mDaySpinner.getValue()>maxDay?maxDay:mDaySpinner.getValue()));
    }
  }

}
