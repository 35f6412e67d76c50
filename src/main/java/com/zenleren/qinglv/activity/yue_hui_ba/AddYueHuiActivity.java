/*
 * Collects the details of a date and posts them with AddYuehuiRequest. onClick opens the theme
 * popup, the date and time dialogs, the reminder list and the shop picker. submit checks theme,
 * time and address, works out the reminder time and sends the request. Replies come back through
 * mHandler to handleDefMessage: a theme reply fills the static themeList, which later visits
 * reuse, and a post reply closes the screen with RESULT_OK. A shop returned by
 * YueHuiAddressActivity sets shopId and fills in the address field.
 */
package com.zenleren.qinglv.activity.yue_hui_ba;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.activity.yue_hui_ba.util.PopSelectView;
import com.zenleren.qinglv.bean.yhb.ShopDetailBean;
import com.zenleren.qinglv.bean.yhb.ThemeBean;
import com.zenleren.qinglv.request_new.yue_hui_ba.AddYuehuiRequest;
import com.zenleren.qinglv.request_new.yue_hui_ba.QueryThemesRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * 发起约会: a theme (from the server's list, which PopSelectView shows), the day and time, the
 * place (typed, or a shop picked in YueHuiAddressActivity), words to the partner and a reminder.
 * A saved date returns RESULT_OK.
 */
public class AddYueHuiActivity extends BaseFragmentActivity implements View.OnClickListener {

	/** The date themes, loaded once from queryDateTitleList.open; PopSelectView lists them. */
	public static ArrayList<ThemeBean> themeList = new ArrayList<ThemeBean>();

	/**
	 * Request code for YueHuiAddressActivity, matched again in onActivityResult.
	 */
	private static final int REQ_SHOP = 101;
	private static final String[] REMIND_NAMES = { "不提醒", "准时提醒", "提前1小时", "提前1天" };
	/**
	 * Matches REMIND_NAMES by index and gives the minutes before the date; -1 means no reminder.
	 * For example, index 2 gives 60 minutes.
	 */
	private static final int[] REMIND_MINUTES = { -1, 0, 60, 24 * 60 };
	/**
	 * Both the date time and the reminder time are sent as text in this pattern.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	private TextView tvTheme, tvTime, tvRemind;
	private EditText etAddress, etContent;
	private PopSelectView mPopType;
	private ThemeBean theme;
	/**
	 * Null until both the date and time dialogs are confirmed; submit refuses to send without it.
	 */
	private Calendar dateTime;
	/**
	 * Stays empty when the address is typed by hand; a picked shop sets it.
	 */
	private String shopId = "";
	private int remindIndex = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_add_yue_hui);
	}

	@Override
	public void initUi() {
		setPageTitle("发起约会");
		tvTheme = (TextView) findViewById(R.id.tv_theme);
		tvTime = (TextView) findViewById(R.id.tv_time);
		tvRemind = (TextView) findViewById(R.id.tv_remind);
		etAddress = (EditText) findViewById(R.id.et_address);
		etContent = (EditText) findViewById(R.id.et_content);
	}

	@Override
	public void initListener() {
		tvTheme.setOnClickListener(this);
		tvTime.setOnClickListener(this);
		tvRemind.setOnClickListener(this);
		findViewById(R.id.tv_shop).setOnClickListener(this);
		setHeadRightTxt("发布", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		mPopType = new PopSelectView(this, new PopSelectView.OnPopItemClickListener() {
			@Override
			public void onItemSelected(ThemeBean bean) {
				theme = bean;
				tvTheme.setText(bean.title);
			}
		});
	}

	@Override
	public void initData() {
		tvRemind.setText(REMIND_NAMES[remindIndex]);
		// The theme list is fetched only while the static list is empty, so a list loaded on an
		// earlier visit is reused.
		if (themeList.isEmpty()) {
			new QueryThemesRequest(mHandler).sendRequest();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_theme:
			// While no themes are loaded, a tap only requests them; the popup opens on a tap after
			// the reply has arrived.
			if (themeList.isEmpty()) {
				new QueryThemesRequest(mHandler).sendRequest();
			} else {
				mPopType.show(tvTheme);
			}
			break;
		case R.id.tv_time:
			pickDate();
			break;
		case R.id.tv_remind:
			new AlertDialog.Builder(this).setTitle("提醒").setItems(REMIND_NAMES, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					remindIndex = which;
					tvRemind.setText(REMIND_NAMES[which]);
				}
			}).show();
			break;
		case R.id.tv_shop:
			startActivityForResult(new Intent(this, YueHuiAddressActivity.class), REQ_SHOP);
			break;
		}
	}

	private void pickDate() {
		// The picker works on a clone, so cancelling either dialog leaves dateTime as it was.
		final Calendar c = dateTime != null ? (Calendar) dateTime.clone() : Calendar.getInstance();
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// Changes only the day and keeps the earlier hour and minute, which then fill in
				// the time dialog; month is 0-based, as DatePicker gives it.
				c.set(year, month, day);
				new TimePickerDialog(AddYueHuiActivity.this, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hour, int minute) {
						c.set(Calendar.HOUR_OF_DAY, hour);
						c.set(Calendar.MINUTE, minute);
						// The edited clone replaces dateTime only after a time is chosen as well.
						dateTime = c;
						tvTime.setText(format.format(c.getTime()));
					}
				}, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	private void submit() {
		if (theme == null) {
			displayToast("请选择约会主题");
			return;
		}
		if (dateTime == null) {
			displayToast("请选择约会时间");
			return;
		}
		String address = etAddress.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			displayToast("请填写约会地点");
			return;
		}
		String remind = "";
		// For a date at 20:00, 提前1小时 gives 19:00 and 提前1天 subtracts 1440 minutes for the same time
		// one day earlier; 不提醒 (-1) leaves remind empty.
		if (REMIND_MINUTES[remindIndex] >= 0) {
			Calendar r = (Calendar) dateTime.clone();
			// A negative add rolls back across hour and day boundaries.
			r.add(Calendar.MINUTE, -REMIND_MINUTES[remindIndex]);
			remind = format.format(r.getTime());
		}
		displayInnerLoadView("正在发布...");
		// The words to the partner are trimmed and may be empty; shopId is empty unless a shop was
		// picked.
		new AddYuehuiRequest(mHandler).sendRequest(theme.title, format.format(dateTime.getTime()),
				etContent.getText().toString().trim(), shopId, address, remind, "");
	}

	@Override
	public void handleDefMessage(Message msg) {
		switch (msg.what) {
		case QueryThemesRequest.MSG_RSP_SUCESS:
			if (msg.obj != null) {
				themeList.clear();
				// The list is replaced rather than appended, so repeated replies do not add
				// duplicates; a null obj keeps the old list.
				themeList.addAll((ArrayList<ThemeBean>) msg.obj);
			}
			break;
		case AddYuehuiRequest.MSG_RSP_SUCESS:
			displayToast("约会已发布");
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_SHOP && resultCode == RESULT_OK && data != null) {
			// The shop's title becomes the address text, and the user can still edit it while
			// shopId keeps the picked shop.
			ShopDetailBean shop = (ShopDetailBean) data.getSerializableExtra("ShopDetailBean");
			if (shop != null) {
				shopId = shop.id;
				etAddress.setText(shop.title);
			}
		}
	}
}
