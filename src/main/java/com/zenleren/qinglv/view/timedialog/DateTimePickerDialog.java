/*
 * Alert dialog that hosts a date picker and hands the chosen date to a listener as a string. Every
 * picker change rewrites the stored time as year-month-day, padding month and day to two digits.
 * Pressing the confirm button passes the latest stored string to OnDateTimeSetListener.
 */
package com.zenleren.qinglv.view.timedialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;

public class DateTimePickerDialog extends AlertDialog implements
    DialogInterface.OnClickListener {

  private DateTimePicker mDateTimePicker;
  private OnDateTimeSetListener mOnDateTimeSetListener;
  private Calendar mDate = Calendar.getInstance();
  private String time;

  public interface OnDateTimeSetListener {
    void OnDateTimeSet(AlertDialog dialog, String time);
  }

  public DateTimePickerDialog(Context context, String date) {
    super(context);

    mDateTimePicker = new DateTimePicker(context, date);
    setView(mDateTimePicker);
    mDateTimePicker
        .setOnDateTimeChangedListener(new DateTimePicker.OnDateTimeChangedListener() {
          public void onDateTimeChanged(DateTimePicker view, int year,
              int month, int day) {
            // Months and days below 10 get a leading zero, so year 2015, month 6, day 3 becomes
            // "2015-06-03".
            updateTitle(year + "-" + (month < 10 ? ("0" + month) : month)+"-"+(day < 10?("0" + day):day));
          }
        });
    setButton(DialogInterface.BUTTON_POSITIVE, "确定", this);
    // Until the user moves a spinner, time holds the caller's date string unchanged, including
    // anything after the date part.
    updateTitle(date);
  }
  
  
  /**
   * unStr is never read. Choosing this overload only switches the content to DateTimePicker_All.
   * The local variable shadows the field, so mDateTimePicker stays null for dialogs built this
   * way.
   */
  public DateTimePickerDialog(Context context, String date, String unStr) {
	    super(context);

	    DateTimePicker_All mDateTimePicker;
	    mDateTimePicker = new DateTimePicker_All(context, date);
	    setView(mDateTimePicker);
	    mDateTimePicker
	        .setOnDateTimeChangedListener(new DateTimePicker_All.OnDateTimeChangedListener_all() {
	          public void onDateTimeChanged(DateTimePicker_All view, int year,
	              int month, int day) {
	            // DateTimePicker_All reports months as 1 to 12, so month 1 becomes "01" with no
	            // offset applied.
	            updateTitle(year + "-" + (month < 10 ? ("0" + month) : month)+"-"+(day < 10?("0" + day):day));
	          }
	        });
	    setButton(DialogInterface.BUTTON_POSITIVE, "确定", this);
	    updateTitle(date);
	  }

  /**
   * Despite its name, this only stores the string for onClick; the dialog's visible title is not
   * changed.
   */
  private void updateTitle(String time) {
    this.time = time;
  }

  public void setOnDateTimeSetListener(OnDateTimeSetListener callBack) {
    mOnDateTimeSetListener = callBack;
  }

  /**
   * Only the positive button is registered with this listener, so this runs on confirm. With no
   * listener set, the click just closes the dialog.
   */
  public void onClick(DialogInterface arg0, int arg1) {
    if (mOnDateTimeSetListener != null) {
      mOnDateTimeSetListener.OnDateTimeSet(this, time);
    }
  }

}
