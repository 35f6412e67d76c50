package com.zenleren.qinglv.activity.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenleren.qinglv.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Month grid of a seven-column GridView, weeks starting on Sunday: six rows of 7 days, the days
 * before and after the shown month greyed. The shown month is today's month moved by jumpMonth
 * months and jumpYear years. Days with a tag (a date "yyyy-MM-dd", any time part after a space is
 * dropped) are marked; the current day cell (today, or the one set with setCurrentFlag) is
 * highlighted. Each cell is a TextView tagged position + 5000, which the screens look up.
 */
public class CalendarAdapter extends BaseAdapter {

	/**
	 * Six rows of 7. The most any month needs is 6 leading days + 31 = 37.
	 */
	private static final int CELLS = 42;

	protected final Context context;
	protected final Resources res;
	private final int showYear;
	private final int showMonth;
	/**
	 * 0 when day 1 is a Sunday, up to 6 for a Saturday.
	 */
	private final int dayOfWeek; // cells before day 1
	private final int daysOfMonth;
	private final String[] dayNumber = new String[CELLS];
	private final Set<String> tags = new HashSet<String>();
	private int currentFlag = -1;

	public CalendarAdapter(Context context, Resources res, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
		this.context = context;
		this.res = res;
		Calendar cal = Calendar.getInstance();
		// clear() drops the time fields, so only the date set below counts.
		cal.clear();
		// month_c is 1-based and Calendar months are 0-based. add() carries across years: month_c
		// 11 with jumpMonth 3 gives February of the next year.
		cal.set(year_c + jumpYear, month_c - 1, 1);
		cal.add(Calendar.MONTH, jumpMonth);
		showYear = cal.get(Calendar.YEAR);
		showMonth = cal.get(Calendar.MONTH) + 1;
		dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		// One month back, to number the leading cells from the previous month's length.
		cal.add(Calendar.MONTH, -1);
		int daysOfPrevMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < CELLS; i++) {
			int day;
			if (i < dayOfWeek) {
				// Example: March 2024 starts on a Friday (dayOfWeek 5), and February has 29 days,
				// so cells 0 to 4 read 25 to 29.
				day = daysOfPrevMonth - dayOfWeek + 1 + i;
			} else if (i < dayOfWeek + daysOfMonth) {
				day = i - dayOfWeek + 1;
			} else {
				// Trailing cells count on from 1 into the next month.
				day = i - dayOfWeek - daysOfMonth + 1;
			}
			dayNumber[i] = String.valueOf(day);
		}
		if (showYear == year_c && showMonth == month_c) {
			// Today's cell is only marked when the shown month is today's month. Otherwise it
			// stays -1 and no cell is highlighted.
			currentFlag = dayOfWeek + day_c - 1;
		}
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	/** The shown month without a leading zero, e.g. "3". */
	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	/** The day of month shown at position, e.g. "17" (the cells of other months included). */
	public String getDateByClickItem(int position) {
		return dayNumber[position];
	}

	/** First cell of the shown month, plus 7 (the screens compare it with position + 7). */
	public int getStartPositon() {
		return dayOfWeek + 7;
	}

	/** Last cell of the shown month, plus 7 (compared with position + 7 too). */
	public int getEndPosition() {
		return dayOfWeek + daysOfMonth + 7 - 1;
	}

	public int getCurrentFlag() {
		return currentFlag;
	}

	public void setCurrentFlag(int position) {
		currentFlag = position;
		notifyDataSetChanged();
	}

	public void addDateTagFlag(String date) {
		tags.add(dayKey(date));
		notifyDataSetChanged();
	}

	public void addAllDateTagFlag(List<String> dates) {
		for (String date : dates) {
			tags.add(dayKey(date));
		}
		notifyDataSetChanged();
	}

	public void removeTagFlag(String date) {
		tags.remove(dayKey(date));
		notifyDataSetChanged();
	}

	/** Whether the day at position lies in the shown month and has a tag. */
	public boolean dayIsInList(int position) {
		return inMonth(position) && tags.contains(keyOf(position));
	}

	private boolean inMonth(int position) {
		return position >= dayOfWeek && position < dayOfWeek + daysOfMonth;
	}

	private String keyOf(int position) {
		int day = position - dayOfWeek + 1;
		// Month and day are zero-padded to match dayKey's form, for example "2024-03-05".
		return showYear + "-" + (showMonth < 10 ? "0" + showMonth : "" + showMonth) + "-" + (day < 10 ? "0" + day : "" + day);
	}

	/** "2024-3-5 10:00" and "2024-03-05" both give "2024-03-05". */
	private static String dayKey(String date) {
		if (date == null) {
			// Null maps to "", which no cell key equals.
			return "";
		}
		// The date is trimmed and the part after the first space dropped. The year is kept as
		// written.
		String[] parts = date.trim().split(" ")[0].split("-");
		if (parts.length < 3) {
			// A date with fewer than three parts is kept as given and never matches a cell.
			return date;
		}
		return parts[0] + "-" + (parts[1].length() < 2 ? "0" + parts[1] : parts[1]) + "-" + (parts[2].length() < 2 ? "0" + parts[2] : parts[2]);
	}

	/** The background of a tagged day. */
	protected int tagBackground() {
		// Subclasses override this to mark tagged days differently.
		return R.drawable.img_hasdiary_bg;
	}

	@Override
	public int getCount() {
		return CELLS;
	}

	@Override
	public Object getItem(int position) {
		return dayNumber[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are always TextViews made below.
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			// Cells are 44 dp high.
			cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (44 * res.getDisplayMetrics().density)));
		}
		// Reset on every bind, since a recycled cell may carry another position's tag.
		cell.setTag(position + 5000);
		cell.setText(dayNumber[position]);
		// Cleared first, so a recycled cell loses any earlier mark.
		cell.setBackground(null);
		// Days of other months are never highlighted or tagged. The current day's highlight wins
		// over a tag.
		if (!inMonth(position)) {
			cell.setTextColor(Color.LTGRAY);
		} else if (position == currentFlag) {
			cell.setTextColor(Color.WHITE);
			cell.setBackgroundResource(R.drawable.img_select_bg);
		} else {
			cell.setTextColor(Color.BLACK);
			if (dayIsInList(position)) {
				cell.setBackgroundResource(tagBackground());
			}
		}
		return cell;
	}
}
