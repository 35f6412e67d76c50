/*
 * Lets the user pick one reminder rule, which is none, yearly, hundred days or a custom day, and
 * returns it to the caller. initData restores an earlier choice from the optional extras fromDate,
 * remindType and selectDay, then doSelect highlights the matching row. The custom row opens
 * SelectDayView; the day it returns fills the custom detail row and selects it. The confirm button
 * returns the RemindType value, plus the SelectDay for the custom type only.
 */
package com.zenleren.qinglv.activity.ji_nian_ri;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.activity.ji_nian_ri.constant.RemindType;
import com.zenleren.qinglv.activity.ji_nian_ri.constant.SelectDay;
import com.zenleren.qinglv.util.TimesUtil;

/**
 * 提醒设置
 * 
 */
public class RemindSetActivity extends BaseFragmentActivity implements OnClickListener {
	
	/**
	 * Made visible by selectCustomDay once a day exists. Tapping it selects the custom type.
	 */
	@AbIocView(id = R.id.layout_custom_detail)
	private LinearLayout layout_custom_detail;
	@AbIocView(id = R.id.layout_no_remind)
	private View layout_no_remind;
	@AbIocView(id = R.id.layout_year)
	private View layout_year;
	@AbIocView(id = R.id.layout_hundred)
	private View layout_hundred;
	@AbIocView(id = R.id.tv_custom_day_1)
	private TextView tv_custom_day_1;
	@AbIocView(id = R.id.tv_custom_day_2)
	private TextView tv_custom_day_2;
	/**
	 * The row currently marked selected. doSelect clears it before marking another, so only one
	 * row shows as selected.
	 */
	private View selectView;
	/**
	 * Created on the first custom tap and then reused, so the wheels keep their positions between
	 * openings.
	 */
	private SelectDayView sd;
	/**
	 * Starts as no reminder. Confirm refuses a null selectType.
	 */
	private RemindType selectType = RemindType.TYPE_NO_MIND;
	/**
	 * Null until a day is restored or picked. A custom result carries whatever it holds.
	 */
	private SelectDay selectDay;
	private String fromDate; //选择提醒日期的开始时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_calendar_remind);
	}

	@Override
	public void handleDefMessage(Message msg) {

	}

	@Override
	public void initData() {
		// Base date for every day count. It falls back to the current time from TimesUtil when the
		// extra is missing.
		fromDate = getIntent().getStringExtra("fromDate");
		if (TextUtils.isEmpty(fromDate)) {
			fromDate = TimesUtil.formatCurTime3();
		}
		if (getIntent().hasExtra("remindType")) {
			int remindType = getIntent().getIntExtra("remindType", RemindType.TYPE_NO_MIND.getValue());
			selectType = RemindType.getByKey(remindType);
		}
		if (getIntent().hasExtra("selectDay")) {
			String day = getIntent().getStringExtra("selectDay");
			// The day count is measured from fromDate, so fromDate must be resolved first.
			selectDay = SelectDayView.getSelectDay(fromDate, day);
			// Sets the type to custom, overriding any remindType extra read above.
			selectCustomDay();
		}
		// Highlights the restored or default row even when no selectDay extra was given.
		doSelect();
	}

	@Override
	public void initListener() {
		layout_no_remind.setOnClickListener(this);
		layout_year.setOnClickListener(this);
		layout_hundred.setOnClickListener(this);
		findViewById(R.id.layout_custom).setOnClickListener(this);
		findViewById(R.id.btn_confrim).setOnClickListener(this);
		layout_custom_detail.setOnClickListener(this);
	}

	@Override
	public void initUi() {
		setPageTitle("提醒");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_no_remind:
			selectType = RemindType.TYPE_NO_MIND;
			doSelect();
			break;
			
		case R.id.layout_year: //1周年
			selectType = RemindType.TYPE_YEAR;
			doSelect();
			break;
			
		case R.id.layout_hundred: //100天
			selectType = RemindType.TYPE_HUNDRED;
			doSelect();
			break;
			
		case R.id.layout_custom: //自定义
			// The picker keeps the fromDate it was built with.
			if (sd == null) {
				sd = new SelectDayView(this, new SelectDayView.OnDateSelectListener() {
					@Override
					public void selectDate(SelectDay obj) {
						selectDay = obj;
						selectCustomDay();
				}}, fromDate);
			}
			sd.show();
			break;
		// Reselects custom with the already chosen day, without reopening the picker.
		case R.id.layout_custom_detail: 
			selectType = RemindType.TYPE_CUSTOM;
			doSelect();
			break;
			
		case R.id.btn_confrim:
			if (selectType == null) {
				showToast("请选择提醒类型");
				return;
			}
			
			Intent data = new Intent();
			// Only the custom type adds the SelectDay; other types return the int value alone.
			if (selectType == RemindType.TYPE_CUSTOM) {
				data.putExtra("SelectDay", selectDay);
			}
			data.putExtra("RemindType", selectType.getValue());
			
			setResult(RESULT_OK, data);
			finish();
			break;
			
		default:
			break;
		}
	}
	
	private void selectCustomDay() {
		layout_custom_detail.setVisibility(View.VISIBLE);
		selectType = RemindType.TYPE_CUSTOM;
		doSelect();
		// For example, a totalDay of 100 shows "第100天", and the second line shows the date
		// followed by its week label.
		tv_custom_day_1.setText("第" + selectDay.totalDay + "天");
		tv_custom_day_2.setText(selectDay.day + " " + selectDay.dayOfWeek);
	}
	
	/**
	 * If selectType matches none of the four types, the old row is cleared and then marked again,
	 * so the previous highlight stays.
	 */
	private void doSelect() {
		if (selectView != null) {
			selectView.setSelected(false);
		}
		if (selectType == RemindType.TYPE_CUSTOM) {
			selectView = layout_custom_detail;
		} else if (selectType == RemindType.TYPE_HUNDRED) {
			selectView = layout_hundred;
		} else if (selectType == RemindType.TYPE_NO_MIND) {
			selectView = layout_no_remind;
		} else if (selectType == RemindType.TYPE_YEAR) {
			selectView = layout_year;
		}
		if (selectView != null) {
			selectView.setSelected(true);
		}
	}
}
