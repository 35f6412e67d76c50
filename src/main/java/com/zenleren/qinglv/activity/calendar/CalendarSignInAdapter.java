package com.zenleren.qinglv.activity.calendar;

import android.content.Context;
import android.content.res.Resources;

import com.zenleren.qinglv.R;

/**
 * Month grid of the sign-in screen: as CalendarAdapter, with the signed days (the tags) marked
 * with the sign-in mark.
 */
public class CalendarSignInAdapter extends CalendarAdapter {

	public CalendarSignInAdapter(Context context, Resources res, int jumpMonth, int jumpYear, int year_c, int month_c, int day_c) {
		super(context, res, jumpMonth, jumpYear, year_c, month_c, day_c);
	}

	@Override
	protected int tagBackground() {
		// Only the tagged day's background differs. The grid and the current-day highlight are as
		// in CalendarAdapter.
		return R.drawable.calendar_icon_cj;
	}
}
