/*
 * Shows a month calendar grid whose days are marked when they hold mood entries, plus a list of
 * the entries for the selected day. Swipes or the arrow buttons change the month offset, rebuild
 * the CalendarAdapter, reapply the date marks and ask CoupleManager for that month's moods. The
 * replies arrive on handler, which fills map (date key to entries) and mapList (its keys). Tapping
 * a day sets selectDate, and getKey turns it into the map key that updateMoodListAdapter reads.
 * Adding and editing go through CalendarAddMoodActivity with request codes 101 and 102, and
 * deleting goes through delHandler.
 */
package com.zenleren.qinglv.activity.calendar;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.model.MoodInfo;
import com.zenleren.qinglv.util.CalendarUtilClass;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.view.HomeBindDialog;
import com.zenleren.qinglv.view.alert.IpAlert;
import com.zenleren.qinglv.view.alert.IpAlert.OnAlertSelectId;
import com.zenleren.qinglv.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the gesture listener for the grid and as the click listener for the arrow buttons, the
 * jump-to-today button and the add icon.
 */
public class CalendarActivity extends BaseFragmentActivity implements OnGestureListener, OnClickListener{
	private static final String TAG = "CalendarActivity";
	
	private GestureDetector gestureDetector = null;
	/**
	 * Replaced on every month change; it lays out the month that is jumpMonth months away from
	 * year_c/month_c.
	 */
	private CalendarAdapter calV = null;
	private GridView gridView = null;
	private TextView topText = null;
	/**
	 * These fields are static, so the month offset outlives this instance. onCreate resets both
	 * to 0, so a new CalendarActivity opens on the current month.
	 */
	private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
	private static int jumpYear = 0; // 默认为0(即当前年)
	/**
	 * year_c, month_c and day_c hold today's date as ints; month moves never change them, only
	 * jumpCurrentDay re-parses them.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";
	/**
	 * May hold a month or day without a zero pad when it comes from a grid tap; getKey adds the
	 * padding back.
	 */
	private String selectDate = "";
	private String state = "";
	private String id = "";

	// 时间选中状态显示信息
	private ImageView left_img;
	private ImageView right_img;
	private TextView time_select;
	private TextView tv_select_date;
	private TextView tv_day_date;
	private ImageView add_timeMood;

	// 时间状态下存在数据的列表
	private ListView moodList;
	private CalendarMoodListAdapter mlAdapter;
	/**
	 * Entries of the last fetched month, keyed by date string; the same keys are used as calendar
	 * marks.
	 */
	HashMap<String, List<MoodInfo>> map = null;
	/**
	 * Distinct keys of map, reapplied to each newly built adapter so the marks survive a month
	 * change.
	 */
	ArrayList<String> mapList = null;
	private View selectdate_lay;
	/**
	 * Grid position of the highlighted cell; its TextView carries the tag prePosition + 5000.
	 */
	private int prePosition = -1;
	/**
	 * Numeric fields of SimpleDateFormat also parse one-digit months and days, so unpadded
	 * selectDate values still parse.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Index in the mood list of the row being deleted; delHandler reads it back when the server
	 * replies.
	 */
	private int delId;

	/**
	 * Splitting on '-' gives year, month and day; Integer.parseInt drops leading zeros, so a month
	 * of "03" becomes 3.
	 */
	public CalendarActivity() {
		Date date = new Date();
		currentDate = sdf.format(date); // 当期日期
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		selectDate = currentDate;
	}

	@Override
	public void initUi() {

	}

	@Override
	public void initData() {
	}

	@Override
	public void initListener() {
		findViewById(R.id.right_current_day).setOnClickListener(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setAbContentView(R.layout.activity_calendar);
		setPageTitle("纪念日");
		setRightMenu(R.drawable.btn_add_calendar, new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 添加日历
				Intent intent = new Intent(CalendarActivity.this, CalendarAddMoodActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("date", getKey());
				startActivityForResult(intent, 101);
			}
		});

		gestureDetector = new GestureDetector(this);
		// The offsets are reset before the adapter is built, so the grid opens on the current
		// month.
		jumpMonth = 0;
		jumpYear = 0;
		calV = new CalendarAdapter(this, this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		// Highlights today's cell as the starting selection.
		prePosition = calV.getCurrentFlag();
		
		if(mapList != null)
			calV.addAllDateTagFlag(mapList);
		addGridView(); // 添加一个gridView
		gridView.setAdapter(calV);

		left_img = (ImageView) findViewById(R.id.left_img);
		right_img = (ImageView) findViewById(R.id.right_img);
		left_img.setOnClickListener(this);
		right_img.setOnClickListener(this);
		topText = (TextView) findViewById(R.id.tv_month);

		addTextToTopTextView(topText);
		// The month is zero-padded for the request: 3 gives "03" and 11 stays 11; the reply is
		// handled by handler.
		CoupleManager.getInstance().MoodList(CalendarActivity.this, year_c + "-" + ((month_c < 10 ? ("0" + month_c) : month_c)), handler);

		/** -------------时间选中状态显示信息------------- **/
		time_select = (TextView) findViewById(R.id.time_select);
		tv_select_date = (TextView) findViewById(R.id.tv_select_date);

		tv_day_date = (TextView) findViewById(R.id.tv_day_date);
		/** -------------列表信息展示------------- **/
		moodList = (ListView) findViewById(R.id.moodList);
		add_timeMood = (ImageView) findViewById(R.id.add_timeMood);
		add_timeMood.setOnClickListener(this);
		mlAdapter = new CalendarMoodListAdapter(CalendarActivity.this);
		moodList.setAdapter(mlAdapter);
		moodList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// A row tap opens the edit/delete alert for that row.
				changeMainBg(position);
			}
		});

		selectdate_lay = findViewById(R.id.selectdate_Lay);
		// selectDate still equals currentDate here, so the header shows today.
		fillDateViews();
	}

	private void changeMainBg(final int position) {
		String[] items = getResources().getStringArray(R.array.mood_labs);
		IpAlert.showAlert(CalendarActivity.this, "", items, null, new OnAlertSelectId() {
			@Override
			public void onClick(int whichButton) {
				// Index 0 of the mood_labs items edits and index 1 deletes.
				switch (whichButton) {
				case 0://编辑
					MoodInfo info = mlAdapter.getCurrentList().get(position);
					if(info != null) {
						Intent intent = new Intent(CalendarActivity.this, CalendarAddMoodActivity.class);
						intent.putExtra("info", info);
						intent.putExtra("edit", true);
						startActivityForResult(intent, 102);
					}
					
					break;
				case 1://删除
					delId = position;
					// delId is saved first so delHandler removes the same row once the delete
					// succeeds.
					CoupleManager.getInstance().deleteMood(CalendarActivity.this, mlAdapter.getCurrentList().get(position).id + "", delHandler);
					break;

				default:
					break;
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(data != null) {
			// Both request code and result code must match; any other pair is ignored.
			if(requestCode == 101 && resultCode == 101) {
				//add
				MoodInfo info = (MoodInfo) data.getSerializableExtra("MoodInfo");
				if(info != null) {
					calV.addDateTagFlag(info.createTime);
				}
				
				if(map != null) {
					
					// Appends to that day's list or starts a new one, then refreshes so the entry
					// shows if its day is selected.
					if(map.containsKey(info.createTime)) {
						List<MoodInfo> list = map.get(info.createTime);
						list.add(info);
					} else {
						List<MoodInfo> list = new ArrayList<MoodInfo>();
						list.add(info);
						map.put(info.createTime, list);
					}
					updateMoodListAdapter();
				}
				
			} else if(requestCode == 102 && resultCode == 102) {
				//edit
				MoodInfo info = (MoodInfo) data.getSerializableExtra("MoodInfo");
				// Edit looks the entry up by id in its day's list and copies only the content.
				List<MoodInfo> list = map.get(info.createTime);
				for (MoodInfo moodInfo : list) {
					if(moodInfo.id == info.id) {
						moodInfo.content = info.content;
						updateMoodListAdapter();
						break;
					}
				}
			}
		}
		
	}

	@Override
	public void handleDefMessage(Message msg) {

	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int gvFlag = 0;
		// The horizontal distance must pass 120 px: e1.x − e2.x = 200 moves to the next month,
		// −200 to the previous, and 50 returns false.
		if (e1.getX() - e2.getX() > 120) {
			// 向左滑动
			nextMonth();
			gvFlag++;
		} else if (e1.getX() - e2.getX() < -120) {
			// 向右滑动
			preMonth();
			gvFlag++;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Hides the detail pane and the mood list while a month other than the current one is shown,
	 * or after a tap outside the allowed cell range.
	 */
	public void afterMoveHiddenView() {
		selectdate_lay.setVisibility(View.GONE);
		findViewById(R.id.tv_line4).setVisibility(View.GONE);
		moodList.setVisibility(View.GONE);
	}

	public void afterMoveShowView() {
		selectdate_lay.setVisibility(View.VISIBLE);
		findViewById(R.id.tv_line4).setVisibility(View.VISIBLE);
		moodList.setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the grid for one month earlier. Only when the offset lands back on 0 are today's
	 * selection and list restored. It then requests that month's data.
	 */
	public void preMonth() {
		afterMoveHiddenView();
		addGridView();
		jumpMonth--;
		calV = new CalendarAdapter(CalendarActivity.this, this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		if(mapList != null)
			calV.addAllDateTagFlag(mapList);
		gridView.setAdapter(calV);
		if (jumpMonth == 0) {
			selectDate = currentDate;
			prePosition = calV.getCurrentFlag();
			fillDateViews();
			afterMoveShowView();
			updateMoodListAdapter();
		}
		addTextToTopTextView(topText);
		// 请求上月数据
		CoupleManager.getInstance().MoodList(CalendarActivity.this, calV.getShowYear() + "-" + ((calV.getShowMonth().length() < 2 ? ("0" + calV.getShowMonth()) : calV.getShowMonth())), handler);
	}

	/**
	 * Mirror of preMonth for one month later.
	 */
	public void nextMonth() {
		afterMoveHiddenView();
		addGridView();
		jumpMonth++;
		calV = new CalendarAdapter(CalendarActivity.this, this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		if(mapList != null)
			calV.addAllDateTagFlag(mapList);
		gridView.setAdapter(calV);
		if (jumpMonth == 0) {
			selectDate = currentDate;
			prePosition = calV.getCurrentFlag();
			afterMoveShowView();
			fillDateViews();
			updateMoodListAdapter();
		}
		addTextToTopTextView(topText);
		// 请求下月数据
		CoupleManager.getInstance().MoodList(CalendarActivity.this, calV.getShowYear() + "-" + ((calV.getShowMonth().length() < 2 ? ("0" + calV.getShowMonth()) : calV.getShowMonth())), handler);
	}

	/**
	 * 跳转至今日
	 */
	public void jumpCurrentDay() {
		// Also resets year_c, month_c and day_c from currentDate. It does not fetch data; onClick
		// sends that request after calling it.
		int gvFlag = 0;
		jumpMonth = 0;
		jumpYear = 0;
		addGridView();
		year_c = Integer.parseInt(currentDate.split("-")[0]); // 得到当前的年份
		month_c = Integer.parseInt(currentDate.split("-")[1]); // 得到本月
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		calV = new CalendarAdapter(CalendarActivity.this, this.getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		prePosition = calV.getCurrentFlag();
		if(mapList != null)
			calV.addAllDateTagFlag(mapList);
		gridView.setAdapter(calV);
		selectDate = currentDate;
		fillDateViews();
		afterMoveShowView();
		updateMoodListAdapter();
		gvFlag++;
		addTextToTopTextView(topText);
	}

	/**
	 * 填充选择后的日期信息
	 */
	public void fillDateViews() {
		// The labels use year_c/month_c/day_c, while the day count uses selectDate; every caller
		// sets selectDate to currentDate first, so the two agree.
		time_select.setText(day_c + "");
		tv_select_date.setText(year_c + "年" + month_c + "月" + day_c + "日");
		if (LoveApplication.getInstance().bindMemInfo != null && LoveApplication.getInstance().bindMemInfo.bindTime != null) {
			try {
				Date dateb = sdf.parse(selectDate);
				Date datea = sdf.parse(LoveApplication.getInstance().bindMemInfo.bindTime);
				// The gap runs from the bind time to the selected date; a positive gap shows "day
				// N", and zero or negative hides the line. With no bind info the line is left as
				// it was.
				int dayy = CalendarUtilClass.getGapCount(datea, dateb);
				if (dayy > 0) {
					tv_day_date.setVisibility(View.VISIBLE);
					tv_day_date.setText("这是我们相恋的第" + dayy + "天");
				} else {
					tv_day_date.setVisibility(View.GONE);
					tv_day_date.setText("");
				}
			} catch (Exception e) {
				e.printStackTrace();
				tv_day_date.setVisibility(View.GONE);
				tv_day_date.setText("");
			}
		}

	}

	public boolean onTouchEvent(MotionEvent event) {
		// Touches on the activity outside the grid also reach the fling detector.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void addTextToTopTextView(TextView view) {
		StringBuffer textDate = new StringBuffer();

		// Header reads year 年 month 月, followed by a tab.
		textDate.append(calV.getShowYear()).append("年").append(calV.getShowMonth()).append("月").append("\t");

		view.setText(textDate);
		view.setTypeface(Typeface.DEFAULT);
	}

	private void addGridView() {
		// Called on every month change; it looks up the same grid view and rebinds its touch and
		// click listeners.
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 将该View上的事件交由gestureDetector处理
				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The part of the cell text before the first '.' is taken as the day number.
				String scheduleDay = calV.getDateByClickItem(position).split("\\.")[0]; // 这一天的阳历
				String scheduleYear = calV.getShowYear();
				String scheduleMonth = calV.getShowMonth();

				try {
					String ssselectDate = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
					Date dateb = sdf.parse(ssselectDate);
					Date datea = sdf.parse(currentDate);
					int dayy = CalendarUtilClass.getGapCount(datea, dateb);
					// A gap above 1 from today blocks the tap and shows a dialog; a gap of 0 or 1
					// passes. A parse failure only logs, and the tap goes on.
					if (dayy > 1) {
						HomeBindDialog dialog12 = new HomeBindDialog(CalendarActivity.this, "亲，不可以提前记录纪念日哦", "好的", true);
						dialog12.show();
						LayoutParams lp12 = dialog12.getWindow().getAttributes();
						// The dialog is sized 237×115 dp scaled by density, so density 2 gives
						// 474×230 px.
						lp12.width = (int) (237 * LoveApplication.getInstance().density);
						lp12.height = (int) (115 * LoveApplication.getInstance().density);
						dialog12.getWindow().setAttributes(lp12);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Restores the previously highlighted cell: black text, with the diary background
				// if that day is marked, else no background.
				TextView preView = (TextView) gridView.findViewWithTag(prePosition + 5000);
				if (preView != null) {
					preView.setTextColor(android.graphics.Color.BLACK);
					if (calV.dayIsInList(prePosition)) {
						preView.setBackgroundResource(R.drawable.img_hasdiary_bg);
					} else {
						preView.setBackground(null);
					}
				}

				// Highlights the tapped cell and records it as the new prePosition.
				TextView view2 = (TextView) view.findViewWithTag(position + 5000);
				if (view2 != null) {
					Drawable bg = getResources().getDrawable(R.drawable.img_select_bg);
					view2.setBackground(bg);
					view2.setTextColor(android.graphics.Color.WHITE);
					prePosition = position;
				}
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();
				// Example with start 3 and end 33: position 0 passes (3 ≤ 7 and 0 ≤ 26), but
				// position 30 fails (30 > 26). On failure the pane hides and selectDate is not
				// updated, though the highlight has already moved.
				if ((startPosition <= position + 7) && (position <= endPosition - 7)) {
					afterMoveShowView();
					calV.setCurrentFlag(position);
				} else {
					afterMoveHiddenView();
					return;
				}
				// Built from the adapter's strings, so it may lack zero padding.
				selectDate = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
				time_select.setText(scheduleDay + "");
				tv_select_date.setText(scheduleYear + "年" + scheduleMonth + "月" + scheduleDay + "日");
				if (LoveApplication.getInstance().bindMemInfo != null && LoveApplication.getInstance().bindMemInfo.bindTime != null) {
					try {
						Date dateb = sdf.parse(selectDate);
						Date datea = sdf.parse(LoveApplication.getInstance().bindMemInfo.bindTime);
						int dayy = CalendarUtilClass.getGapCount(datea, dateb);
						if (dayy > 0) {
							tv_day_date.setVisibility(View.VISIBLE);
							tv_day_date.setText("这是我们相恋的第" + dayy + "天");
						} else {
							tv_day_date.setVisibility(View.GONE);
							tv_day_date.setText("");
						}
					} catch (Exception e) {
						e.printStackTrace();
						tv_day_date.setVisibility(View.GONE);
						tv_day_date.setText("");
					}
				}

				updateMoodListAdapter();
			}
		});
	}

	
	/**
	 * Shows the selected day's entries, or an empty list when map is null or has no such key.
	 */
	protected void updateMoodListAdapter() {
		String key = getKey();
		if (map != null && map.containsKey(key)) {
			mlAdapter.setList(map.get(key));
		} else {
			mlAdapter.setList(new ArrayList<MoodInfo>());
		}
	}

	/**
	 * Pads month and day to two digits so the result matches map keys: month "3" becomes "03", and
	 * day "15" stays.
	 */
	public String getKey() {
		String y = selectDate.split("-")[0];
		String m = selectDate.split("-")[1];
		String d = selectDate.split("-")[2];
		if (m.length() < 2) {
			m = "0" + m;
		}
		if (d.length() < 2) {
			d = "0" + d;
		}

		return y + "-" + m + "-" + d;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_img:
			preMonth();
			break;

		case R.id.right_img:
			nextMonth();
			break;

		case R.id.right_current_day:
			jumpCurrentDay();
			// 请求本月数据
			CoupleManager.getInstance().MoodList(CalendarActivity.this, year_c + "-" + ((month_c < 10 ? ("0" + month_c) : month_c)), handler);
			break;
		case R.id.add_timeMood:
			Intent intent = new Intent(CalendarActivity.this, CalendarAddMoodActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("date", getKey());
			startActivityForResult(intent, 101);
			break;

		default:
			break;
		}
	}
	
	/**
	 * Handles the delete reply. Code 300 removes row delId from the adapter's list, and if that
	 * day's list is now empty it also drops the map key and the calendar mark. Codes 500 and 520
	 * show a network toast. Every code closes the progress dialog.
	 */
	Handler delHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.e(TAG, "get 日历 list return handler ===> " + msg.obj);
			switch (msg.what) {
			case 300:
				MoodInfo info = mlAdapter.getCurrentList().get(delId);
				// The map key is the part of createTime before the first space.
				String key = info.createTime.split(" ")[0];
				List<MoodInfo> listIs = mlAdapter.getCurrentList();
				listIs.remove(delId);
				mlAdapter.notifyDataSetChanged();
				if(listIs.size() == 0) {
					map.remove(key);
					prePosition = calV.getCurrentFlag();
					calV.removeTagFlag(key);
				}
				break;
			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;
			default:
				break;

			}
			CoupleManager.getInstance().closeProgressDialog();

		}
	};

	/**
	 * Handles the month fetch reply. Code 300 replaces map with the parsed result. mapList is
	 * rebuilt, marked on the current adapter and the list refreshed only when the new map has
	 * entries. Codes 500 and 520 show a network toast, and the progress dialog is always closed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.e(TAG, "get 日历 list return handler ===> " + msg.obj);
			switch (msg.what) {
			case 300:
				map = CoupleManager.getInstance().doMoodList(msg.obj);
				
				if(map != null && map.size() > 0) {
					mapList = new ArrayList<String>();
					for (String string : map.keySet()) {
						if(!mapList.contains(string)) {
							mapList.add(string);
						}
					}
					calV.addAllDateTagFlag(mapList);
					updateMoodListAdapter();
				}
				break;
			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;
			default:
				break;

			}
			CoupleManager.getInstance().closeProgressDialog();

		}
	};

}
