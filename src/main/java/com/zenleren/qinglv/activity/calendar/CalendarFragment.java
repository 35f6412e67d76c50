/*
 * Shows a month grid of days with the couple's mood entries and a list of the moods for the
 * selected day. onCreate records today's date, and initUi builds the CalendarAdapter from the
 * month offsets and asks CoupleManager for that month's moods. The reply in handler fills map (day
 * key to moods) and marks those days in the grid. Tapping a day sets selectDate, and
 * updateMoodListAdapter uses getKey to show that day's moods. Swipes and the arrow buttons shift
 * jumpMonth, rebuild the adapter and request the new month. List items open an edit or delete
 * choice, and the delete reply arrives in delHandler.
 */
package com.zenleren.qinglv.activity.calendar;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragment;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.model.MoodInfo;
import com.zenleren.qinglv.util.CalendarUtilClass;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.view.HomeBindDialog;
import com.zenleren.qinglv.view.alert.IpAlert;
import com.zenleren.qinglv.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 月历
 */
public class CalendarFragment extends BaseFragment implements GestureDetector.OnGestureListener,
		View.OnClickListener {

	private GestureDetector gestureDetector = null;
	private CalendarAdapter calV = null;
	private GridView gridView = null;
	private TextView topText = null;
	private ImageView add_timeMood;

	/**
	 * These offsets are static, so they are shared by every instance and survive a new fragment;
	 * initUi builds its first adapter from whatever value they still hold.
	 */
	private static int jumpMonth = 0; 
	private static int jumpYear = 0; 

	/**
	 * Today's date as numbers, parsed in onCreate and again in jumpCurrentDay; the adapter always
	 * gets these plus the offsets, never the shown month directly.
	 */
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = ""; 
	/**
	 * Selected day as "year-month-day"; after a grid tap the month and day may lack zero padding,
	 * which getKey adds back.
	 */
	private String selectDate = "";

	private TextView time_select, tv_select_date, tv_day_date;

	private View selectdate_lay;
	private static final String TAG = "CalendarActivity";

	private ImageView left_img;
	private ImageView right_img;

	private ListView moodList;
	private CalendarMoodListAdapter mlAdapter;

	/**
	 * Index in mlAdapter's current list of the mood being deleted, read by delHandler when the
	 * delete reply arrives.
	 */
	private int delId;
	private String state = "";
	private String id = "";
	/**
	 * Moods of the loaded month grouped by day key; mapList holds the same keys and is handed to
	 * each new adapter so it can mark those days.
	 */
	HashMap<String, List<MoodInfo>> map = null;
	ArrayList<String> mapList = null;
	/**
	 * Grid position whose cell is drawn as selected, so the next tap can restore its normal look.
	 */
	private int prePosition = -1;
	/**
	 * Default lenient parsing also accepts one-digit months and days, which grid taps can produce.
	 */
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

	public static CalendarFragment getInstance() {
		CalendarFragment frag = new CalendarFragment();
		return frag;
	}

	/**
	 * Handles the delete reply. Code 300 removes the mood locally, 500 and 520 show a network
	 * toast, and the progress dialog is closed in every case.
	 */
	Handler delHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.e(TAG, "get 日历 list return handler ===> " + msg.obj);
			switch (msg.what) {
			case 300:
				// The day key is taken from the mood before it is removed, because the index no
				// longer points to it afterward.
				String key = mlAdapter.getCurrentList().get(delId).createTime
						.split(" ")[0];
				// This is normally the same list object stored in map, so removing from it also
				// updates the map entry.
				List<MoodInfo> listIs = mlAdapter.getCurrentList();
				listIs.remove(delId);
				mlAdapter.notifyDataSetChanged();
				// Once a day's last mood is gone, its map entry and grid mark are dropped.
				if (listIs.size() == 0) {
					map.remove(key);
					prePosition = calV.getCurrentFlag();
					calV.removeTagFlag(key);
				}
				break;
			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;

			}

			CoupleManager.getInstance().closeProgressDialog();
		}

	};

	/**
	 * Splits today's "yyyy-MM-dd" into numbers; parseInt drops leading zeros, so a month "03"
	 * becomes 3.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Date date = new Date();
		currentDate = sdf.format(date); // 当期日期
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		selectDate = currentDate;
	}

	/**
	 * Handles the month mood-list reply. On 300 map is replaced by the parsed result. Only a
	 * non-empty result rebuilds mapList and marks the grid. The loading view is hidden for every
	 * reply code.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.e(TAG, "get 日历 list return handler ===> " + msg.obj);
			switch (msg.what) {
			case 300:
				map = CoupleManager.getInstance().doMoodList(msg.obj);
				if (map != null && map.size() > 0) {
					mapList = new ArrayList<String>();
					for (String string : map.keySet()) {
						if (!mapList.contains(string)) {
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

			}

			hideInnerLoadView();
		}
	};



	@Override
	public int initLayoutId() {
		return R.layout.activity_calendar;
	}

	/**
	 * Order matters: calV must exist before addGridView's listeners, the header text and the month
	 * request use it. The text views are looked up before fillDateViews writes to them at the end.
	 */
	@Override
	public void initUi(View view) {
		gestureDetector = new GestureDetector(this);
		calV = new CalendarAdapter(mContext, getResources(), jumpMonth,
				jumpYear, year_c, month_c, day_c);

		prePosition = calV.getCurrentFlag();
		// mapList from an earlier load is applied again so marked days keep their background.
		if (mapList != null) {
			calV.addAllDateTagFlag(mapList);
		}
		addGridView();

		gridView.setAdapter(calV);

		left_img = (ImageView) mRootView.findViewById(R.id.left_img);
		right_img = (ImageView) mRootView.findViewById(R.id.right_img);
		left_img.setOnClickListener(this);
		right_img.setOnClickListener(this);
		topText = (TextView) mRootView.findViewById(R.id.tv_month);
		addTextToTopTextView(topText);
		// The month is padded to two digits, so month "3" is requested as "year-03".
		CoupleManager.getInstance().MoodList(
				mContext,
				calV.getShowYear() + "-"
				+ (calV.getShowMonth().length() < 2 ? "0"
						+ calV.getShowMonth() : calV.getShowMonth()), handler);
		time_select = (TextView) mRootView.findViewById(R.id.time_select);
		tv_select_date = (TextView) mRootView.findViewById(R.id.tv_select_date);
		tv_day_date = (TextView) mRootView.findViewById(R.id.tv_day_date);
		moodList = (ListView) mRootView.findViewById(R.id.moodList);

		add_timeMood = (ImageView) mRootView.findViewById(R.id.add_timeMood);
		add_timeMood.setOnClickListener(this);

		mlAdapter = new CalendarMoodListAdapter(mContext);
		moodList.setAdapter(mlAdapter);
		moodList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				changeMainBg(arg2);
			}
		});

		selectdate_lay = (View) mRootView.findViewById(R.id.selectdate_Lay);

		view.findViewById(R.id.right_current_day).setOnClickListener(this);

		fillDateViews();

	}

	/**
	 * Writes the header as year, "年", month, "月" and a trailing tab, taking the shown month from
	 * the adapter.
	 */
	public void addTextToTopTextView(TextView view) {
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
		view.setTypeface(Typeface.DEFAULT);
	}

	/**
	 * arg2 is the index in the current mood list. Choice 0 opens the editor with request code 102,
	 * handled in onActivityResult. Choice 1 stores the index in delId and sends the delete
	 * request, whose reply goes to delHandler.
	 */
	private void changeMainBg(final int arg2) {
		String[] items = getResources().getStringArray(R.array.mood_labs);
		IpAlert.showAlert(mContext, "", items, null,
				new IpAlert.OnAlertSelectId() {
					@Override
					public void onClick(int whichButton) {
						switch (whichButton) {
						case 0:
							MoodInfo info = mlAdapter.getCurrentList().get(arg2);
							if (info != null) {
								Intent intent = new Intent(mContext,
										CalendarAddMoodActivity.class);
								intent.putExtra("info", info);
								intent.putExtra("edit", true);
								startActivityForResult(intent, 102);
							}
							break;
						case 1:
							delId = arg2;
							CoupleManager.getInstance().deleteMood(
									mContext,
									mlAdapter.getCurrentList().get(arg2).id
											+ "", delHandler);
							break;
						}
					}
				});
	}

	/**
	 * Request and result codes must both be 101 (mood added) or both be 102 (mood edited);
	 * anything else, or a null intent, is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			MoodInfo date;
			if (requestCode == 101 && resultCode == 101) {
				// 添加心情
				date = (MoodInfo) data.getSerializableExtra("MoodInfo");
				if (date != null) {
					calV.addDateTagFlag(date.createTime);
				}

				// When no month list has arrived yet, map is null, so a new mood only gets its
				// grid mark.
				if (map != null) {
					if (map.containsKey(date.createTime)) {
						map.get(date.createTime).add(date);
					} else {
						List<MoodInfo> list = new ArrayList<MoodInfo>();
						list.add(date);
						map.put(date.createTime, list);
					}
					updateMoodListAdapter();
				}

			} else if (requestCode == 102 && resultCode == 102) {
				date = (MoodInfo) data.getSerializableExtra("MoodInfo");
				// Edit looks the mood up by id inside the list stored under its createTime key and
				// copies only the content.
				List<MoodInfo> list = map.get(date.createTime);
				for (MoodInfo moodInfo : list) {
					if (moodInfo.id == date.id) {
						moodInfo.content = date.content;
						updateMoodListAdapter();

						break;
					}
				}
			}
		}
	}

	/**
	 * Only horizontal travel counts and velocity is ignored. A start-minus-end distance of 200 px
	 * moves to the next month, -200 moves to the previous one, and 50 returns false so the touch
	 * is not consumed.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int gvFlag = 0;
		if (e1.getX() - e2.getX() > 120) {
			// 像左滑动
			nextMonth();
			gvFlag++;
		} else if (e1.getX() - e2.getX() < -120) {
			// 像右滑动
			preMonth();
			gvFlag++;
		} else {
			return false;
		}

		return true;
	}

	/**
	 * Hides the selected-day panel, its divider and the mood list; month changes call this because
	 * the selection belongs to another month.
	 */
	public void afterMoveHiddenView() {
		selectdate_lay.setVisibility(View.GONE);
		mRootView.findViewById(R.id.tv_line4).setVisibility(View.GONE);
		moodList.setVisibility(View.GONE);
	}

	public void afterMoveShowView() {
		selectdate_lay.setVisibility(View.VISIBLE);
		mRootView.findViewById(R.id.tv_line4).setVisibility(View.VISIBLE);
		moodList.setVisibility(View.VISIBLE);
	}

	/**
	 * Steps the offset back by one and builds a new adapter from the same base date, so the
	 * adapter works out the shown month. The selection panel returns only when the offset is back
	 * at 0 (today's month). The new month's moods are requested at the end, and the reply re-marks
	 * the grid.
	 */
	public void preMonth() {
		afterMoveHiddenView();

		addGridView();
		jumpMonth--; 

						calV = new CalendarAdapter(mContext, getResources(),
								jumpMonth, jumpYear, year_c, month_c, day_c);
						// mapList still holds the previous month's keys at this point, until
						// handler replaces it.
						if (mapList != null)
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
						CoupleManager.getInstance().MoodList(
								mContext,
								calV.getShowYear()
										+ "-"
										+ (calV.getShowMonth().length() < 2 ? "0"
												+ calV.getShowMonth() : calV
												.getShowMonth()), handler);
					}

	/**
	 * Mirrors preMonth with the offset stepped forward, and also shows a loading view that handler
	 * hides when the reply arrives.
	 */
	public void nextMonth() {
		afterMoveHiddenView();
		addGridView();
		jumpMonth++;
						calV = new CalendarAdapter(mContext, getResources(),
								jumpMonth, jumpYear, year_c, month_c, day_c);
						if (mapList != null)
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
						displayInnerLoadView("心情日历获取中...");
						CoupleManager.getInstance().MoodList(
								mContext,
								calV.getShowYear()
										+ "-"
										+ (calV.getShowMonth().length() < 2 ? "0"
												+ calV.getShowMonth() : calV
												.getShowMonth()), handler);
					}

	/**
	 * Resets both offsets and selects today. It requests no data itself; onClick sends the month
	 * request after calling it.
	 */
	public void jumpCurrentDay() {
		int gvFlag = 0;
		jumpMonth = 0;
		jumpYear = 0;
		addGridView();
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		calV = new CalendarAdapter(mContext, getResources(), jumpMonth,
				jumpYear, year_c, month_c, day_c);
		prePosition = calV.getCurrentFlag();
		if (mapList != null)
			calV.addAllDateTagFlag(mapList);
		gridView.setAdapter(calV);
		selectDate = currentDate;
		fillDateViews();
		afterMoveShowView();

		updateMoodListAdapter();
		addTextToTopTextView(topText);
		gvFlag++;
	}

	/**
	 * The labels always show today's numbers, while the day count is measured from the bind date
	 * to selectDate. A count of 0 or less, or a parse failure, hides the count. Without bind info
	 * the count view is left as it was.
	 */
	public void fillDateViews() {
		time_select.setText(day_c + "");
		tv_select_date.setText(year_c + "年" + month_c + "月" + day_c + "日");
		
		if(LoveApplication.getInstance().bindMemInfo!=null&&LoveApplication.getInstance().bindMemInfo.bindTime!=null){
			try{
				Date dateb = sdf.parse(selectDate);
				Date datea = sdf.parse(LoveApplication.getInstance().bindMemInfo.bindTime);
				int dayy = CalendarUtilClass.getGapCount(datea, dateb);
				if(dayy>0){
					tv_day_date.setVisibility(View.VISIBLE);
					tv_day_date.setText("这是我们相恋的第" + dayy
							+ "天");

				}else{
					tv_day_date.setVisibility(View.GONE);
					tv_day_date.setText("");
				}
			}catch(Exception e){
				e.printStackTrace();
				tv_day_date.setVisibility(View.GONE);
				tv_day_date.setText("");
			}
		}
	}

	@Override
	public boolean onDown(MotionEvent arg0) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	/**
	 * Runs on every month change. It fetches the grid and sends its touches to the gesture
	 * detector for swipes, and taps to the day-selection logic.
	 */
	private void addGridView() {

		gridView = (GridView) mRootView.findViewById(R.id.gridview);
		gridView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// The part of getDateByClickItem's text before the first "." is the day number,
				// combined with the shown year and month.
				String scheduleDay = calV.getDateByClickItem(position).split(
						"\\.")[0];
				String scheduleYear = calV.getShowYear();
				String scheduleMonth = calV.getShowMonth();
				
				String ssselectDate= scheduleYear + "-" + scheduleMonth + "-"
						+ scheduleDay;
				try {
					Date dateb = sdf.parse(ssselectDate);
					Date datea = sdf.parse(currentDate);
					int dayy = CalendarUtilClass.getGapCount(datea, dateb);
					// A tapped day whose gap from today is above 1 shows a notice and is not
					// selected. The dialog is sized 237 by 115 scaled by density, so a density of
					// 2 gives 474 by 230 px.
					if(dayy>1){
						HomeBindDialog dialog =new  com.zenleren.qinglv.view.HomeBindDialog(mContext,"亲，不可以提前记录纪念日哦", "好的",true);
						dialog.show();
						WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
						lp.width =  (int) (237 * LoveApplication.getInstance().density);
						lp.height = (int) (115 * LoveApplication.getInstance().density);
						dialog.getWindow().setAttributes(lp);
						return;
						
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Cells carry the tag 5000 plus their position. The previous cell gets black text
				// again, plus the diary background if its day has moods.
				TextView preView = (TextView) gridView.findViewWithTag(5000
						+ prePosition);
				if (preView != null) {
					preView.setTextColor(Color.BLACK);
					if (calV.dayIsInList(prePosition)) {
						preView.setBackgroundResource(R.drawable.img_hasdiary_bg);
					} else {
						preView.setBackground(null);
					}
				}

				TextView view = (TextView) arg1.findViewWithTag(position + 5000);
				if (view != null) {
					Drawable drawable = getResources().getDrawable(
							R.drawable.img_select_bg);
					view.setBackground(drawable);
					view.setTextColor(Color.WHITE);
					prePosition = position;
				}
				int startPosition = calV.getStartPositon();
				int endPosition = calV.getEndPosition();


				// Taps outside this window around the adapter's start and end positions only hide
				// the panel and leave selectDate unchanged.
				if (startPosition <= position + 7
						&& position <= endPosition - 7) {

					afterMoveShowView();
					// Stores the position in the adapter; delHandler and the month changes read it
					// back as prePosition.
					calV.setCurrentFlag(position);
					selectDate = scheduleYear + "-" + scheduleMonth + "-"
							+ scheduleDay;
					time_select.setText(scheduleDay.toString());
					tv_select_date.setText(scheduleYear + "年"
							+ scheduleMonth + "月" + scheduleDay + "日");
					
					
					if(LoveApplication.getInstance().bindMemInfo!=null&&LoveApplication.getInstance().bindMemInfo.bindTime!=null){
						try{
							Date dateb = sdf.parse(selectDate);
							Date datea = sdf.parse(LoveApplication.getInstance().bindMemInfo.bindTime);
							int dayy = CalendarUtilClass.getGapCount(datea, dateb);
							if(dayy>0){
								tv_day_date.setVisibility(View.VISIBLE);
								tv_day_date.setText("这是我们相恋的第" + dayy
										+ "天");

							}else{
								tv_day_date.setVisibility(View.GONE);
								tv_day_date.setText("");
							}
						}catch(Exception e){
							e.printStackTrace();
							tv_day_date.setVisibility(View.GONE);
							tv_day_date.setText("");
						}
					}
					updateMoodListAdapter();
				}  else {
					afterMoveHiddenView();
				}
			}
		});
	}

	/**
	 * 更新adapter数据
	 */
	protected void updateMoodListAdapter() {

		String key = getKey();

		if (map == null || !map.containsKey(key)) {
			mlAdapter.setList(new ArrayList<MoodInfo>());
		} else {
			mlAdapter.setList(map.get(key));
		}
	}

	/**
	 * Pads month and day to two digits, e.g. "y-3-5" becomes "y-03-05", to match the day keys used
	 * in map. selectDate must contain two dashes, or indexing the split fails.
	 */
	public String getKey() {
		String y = selectDate.split("-")[0];
		String m = selectDate.split("-")[1];
		String d = selectDate.split("-")[2];
		m = (m.length() < 2 ? "0" + m : m);
		d = (d.length() < 2 ? "0" + d : d);
		String key = y + "-" + m + "-" + d;
		return key;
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
		// The month request here pads month_c the same way, so 7 is sent as "07".
		case R.id.right_current_day:
			jumpCurrentDay();
			CoupleManager.getInstance().MoodList(
					mContext,
					year_c + "-"
							+ (month_c < 10 ? ("0" + month_c) : month_c), handler);
			break;
		case R.id.add_timeMood:
			Intent intent = new Intent(mContext, CalendarAddMoodActivity.class);
			intent.putExtra("id", id);
			intent.putExtra("date", getKey());
			startActivityForResult(intent, 101);
			break;
		}
	}
	/**
	 * The right menu button opens the add-mood screen for the selected day, just like
	 * add_timeMood, with request code 101.
	 */
	@Override
	public void initListener(View view) {
		setPageTitle("纪念日");
		setRightMenu(R.drawable.btn_add_calendar, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CalendarAddMoodActivity.class);
				intent.putExtra("id", id);
				intent.putExtra("date", getKey());
				startActivityForResult(intent, 101);
			}
		});
	}
	@Override
	public void initData(View view) {
		
	}

	@Override
	public void handleDefMessage(Message msg) {
		
	}
	

}
