/*
 * Runs a shared drawing screen for a bound couple. Strokes drawn on the PaintView are sent as JSON
 * chat items through ChatManager, and the partner's strokes arrive through a PaintReceiverListener
 * and are replayed on the same view. onResume and onPause send start and end notices. The handler
 * shows or hides a help text as the partner joins or leaves. A toolbar switches between pen mode
 * (a color from a horizontal strip, width 5, 10 or 15) and eraser mode. The Send menu renders the
 * view to a bitmap and uploads it; on success it sends, stores and broadcasts an image message,
 * then closes the screen.
 */
package com.zenleren.qinglv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.manager.ChatManager;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.manager.DoHandler;
import com.zenleren.qinglv.model.ChatMessageItem;
import com.zenleren.qinglv.model.JPushAction;
import com.zenleren.qinglv.sql.dao.manage.ChatMessageItemDBManage;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.view.paint.PaintListener;
import com.zenleren.qinglv.view.paint.PaintReceiverListener;
import com.zenleren.qinglv.view.paint.PaintView;
import com.zenleren.qinglv.widget.HorizontaiListView;
import org.json.JSONException;
import org.json.JSONObject;
import com.zenleren.qinglv.util.ToastUtil;

public class PaintViewActivity extends BaseActivity {
	private static final String TAG = "PaintViewActivity";

	/**
	 * Horizontal color strip; its item positions index both colors and drawables.
	 */
	private HorizontaiListView hListView;

	private PaintView paintView;
	
	/**
	 * Index of the selected pen color, restored when leaving eraser mode; 5 selects "#75d900".
	 */
	private int position = 5;

	/**
	 * Panel holding the three stroke-width buttons; shown and hidden by iv_paint_Line.
	 */
	private View haubilay;

	private TextView line10;
	
	private TextView line15;
	
	private TextView line5;

	private ImageView iv_paint;
	
	private ImageView iv_paint_Line;
	
	private ImageView iv_paint_del;
	
	/**
	 * Pen width restored when returning from eraser mode, which forces width 15.
	 */
	private int currentStroke=5;

	/**
	 * Last JSON payload built by either sendPaint overload; it is sent only when non-empty.
	 */
	String paintManage;
	
	
	/**
	 * Parallel to drawables: entry i here and there must name the same color, and both arrays need
	 * the same length because the adapter counts colors but draws drawables.
	 */
	private String[] colors=new String[]{"#fe0000","#f26522","#ff9934","#fff692","#fff200",
			"#75d900","#029834","#0df1c9","#69ddff","#bbbbff",
			"#3659d2","#000080","#784ba7","#d200ff","#ff2a8e",
			"#ff99cc","#ffd9ff","#b1ada2","#8c4614","#573116",
			"#000000"};

	private int[] drawables=new int[]{R.drawable.color_radio_fe0000,R.drawable.color_radio_f26522,R.drawable.color_radio_ff9934,
			R.drawable.color_radio_fff692,R.drawable.color_radio_fff200,R.drawable.color_radio_75d900,R.drawable.color_radio_029834,
			R.drawable.color_radio_0df1c9,R.drawable.color_radio_69ddff,R.drawable.color_radio_bbbbff,R.drawable.color_radio_3659d2,
			R.drawable.color_radio_000080,R.drawable.color_radio_784ba7,R.drawable.color_radio_d200ff,R.drawable.color_radio_ff2a8e,
			R.drawable.color_radio_ff99cc,R.drawable.color_radio_ffd9ff,R.drawable.color_radio_b1ada2,R.drawable.color_radio_8c4614,
			R.drawable.color_radio_573116,R.drawable.color_radio_000000};
	
	private TextView paint_help_tv;
	
	/**
	 * Drives the help text: 1000 clears and hides it, 1002 cancels a pending hide and shows the
	 * partner-left notice, and any other code (1001 here) sets the partner-joined notice and
	 * schedules a hide 2.5 seconds later.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1000){
				paint_help_tv.setText("");
				paint_help_tv.setVisibility(View.GONE);
			}else if(msg.what == 1002){
				// Dropping the queued 1000 keeps a hide scheduled by an earlier join from blanking
				// the partner-left notice.
				handler.removeMessages(1000);
				paint_help_tv.setVisibility(View.VISIBLE);
				paint_help_tv.setText("对方已经退出绘画");
			}else{
				paint_help_tv.setText("对方已加入，可以开始一起画画啦");
				handler.sendEmptyMessageDelayed(1000,2500);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paintlayout);
		initView();
		notifyPaint();
	}

	/**
	 * Sends the drawing invitation to the bound partner, with the PAINT push action, only when the
	 * intent's "from" extra names ChatActivity.
	 */
	private void notifyPaint() {
		if(ChatActivity.class.getName().equals(getIntent().getStringExtra("from"))){
			CoupleManager.getInstance().pushMessage("你亲爱的" + LoveApplication.getInstance().bindMemInfo.nickName +"邀请你一起画画，你是否接受", 
					LoveApplication.getInstance().bindMemInfo.id+"", JPushAction.PAINT.getValue(),
					new DoHandler());
		}

	}
	
	/**
	 * A type-11 item with content "0,0" marks this side as having entered the drawing.
	 */
	private void sendStartKiss() {
		ChatMessageItem item = new ChatMessageItem("0,0", 11, 1, 3, 1);
		if(item != null){
			ChatManager.getInstance().send(item);
		}
	}
	/**
	 * The end notice is skipped when either the user or the bound partner info is missing.
	 */
	private void sendEndKiss() {
		if(LoveApplication.getInstance().userInfo == null || LoveApplication.getInstance().bindMemInfo == null){
			return;
		}
		ChatMessageItem item = new ChatMessageItem("结束绘画", 12, 1, 3, 1);
		if(item != null){
			ChatManager.getInstance().send(item);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		sendStartKiss();
	}
	@Override
	protected void onPause() {
		super.onPause();
		sendEndKiss();
	}

	private int height;

	private int width;

	/**
	 * Renders the view's current drawing into a new RGB_565 bitmap of the same size. The view must
	 * already be laid out, because a zero width or height makes createBitmap throw.
	 */
	public static Bitmap getbBitmap(PaintView paintView) {

		Log.d(TAG, "paint 高度:" + paintView.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(paintView.getWidth(),
				paintView.getHeight(), Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		paintView.draw(canvas);
		return bitmap;
	}

	private void initView() {
		super.setTitle("绘画");
		super.setRightMenu("发送", new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				CoupleManager.getInstance().showProgressDialog2(
						PaintViewActivity.this, "正在发送...");
				// The bitmap's size is kept in width and height so the upload handler can prefix
				// it to the URL.
				Bitmap bitmap = getbBitmap(paintView);
				if (bitmap != null) {
					width = bitmap.getWidth();
					height = bitmap.getHeight();
					CoupleManager.getInstance().uploadMedia(0, 1, bitmap,
							uploadHandler);
				} else {
					CoupleManager.getInstance().closeProgressDialog();
				}
			}
		});

		paintView = (PaintView) findViewById(R.id.paintView);
		
		// Replays the partner's strokes. drawStatus "0" only arms isStart, "2" lifts the pen, and
		// "1" carries a point. The first point after "0" starts a path; later points first apply
		// the sender's model, color and width, then extend the path. Parse failures are silently
		// dropped.
		ChatManager.getInstance().setPaintReceiverListener(new PaintReceiverListener() {
			
			@Override
			public void receiveMessage(String messgae) {
				String paint_help_tvText = paint_help_tv.getText().toString();
				// Posts 1001 whenever the help text is not already the partner-joined notice.
				if((paint_help_tvText.equals("对方已经退出绘画") || !paint_help_tvText.equals("对方已加入，可以开始一起画画啦") )){
					handler.sendEmptyMessage(1001);
				}
				try {
					if(messgae != null){
						JSONObject jso = new JSONObject(messgae);
						if(jso.has("drawStatus")){
							if(jso.getString("drawStatus").equals("0")){
								isStart = true;
							}else if(jso.getString("drawStatus").equals("2")){
								paintView.receiverPaint_up();
		  						isStart = false;
							}else if(jso.getString("drawStatus").equals("1")){
								if(jso.has("path")){
									JSONObject sjson = jso.getJSONObject("path");
									if(sjson.has("s")){
										// The start point "s" is sent as "x-y", e.g. "12.5-40.0"
										// gives x=12.5 and y=40.0. A '-' that follows a digit
										// separates the fields, so signs stay with their numbers.
										String[] msg = splitPoint(sjson.getString("s"));
										if(msg.length > 1){
											if(isStart) {
												paintView.receiverPaint_start(Float.parseFloat(msg[0]), Float.parseFloat(msg[1]));
												isStart = false;
											}else {
												isStart = false;
												paintView.setModel_love(Integer.parseInt(jso.getString("model")));
												paintView.setCurColor_l(jso.getString("color"));
												paintView.setStrokeWidth_l(Integer.parseInt(jso.getString("width")));
												paintView.receiverPaint_move(Float.parseFloat(msg[0]), Float.parseFloat(msg[1]));
											}
										}
									}
								}
							}
						}
					}
				} catch (JSONException e) {
				}
				
			}
			// Shows the partner-left notice once; repeated end messages are ignored while it is
			// displayed.
			@Override
			public void endPaintMessage() {
				String paint_help_tvText1 = paint_help_tv.getText().toString();
				if(!paint_help_tvText1.equals("对方已经退出绘画")){
					handler.sendEmptyMessage(1002);
				}
			}
		});
		
		// Sends local strokes. Any drawing hides both toolbar panels.
		paintView.setPaintListener(new PaintListener() {
			@Override
			public void sendPaint(int status) {
				if(haubilay.getVisibility()!=View.GONE)
					haubilay.setVisibility(View.GONE);
				if(hListView.getVisibility() != View.GONE){
					hListView.setVisibility(View.GONE);
				}
				try {
					// Status-only messages carry just {"drawStatus":"n"}, sent as type 6 like
					// point messages.
					paintManage = new JSONObject().put("drawStatus", status+"").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(paintManage != null && !paintManage.equals("")){
					ChatManager
							.getInstance()
							.send(new ChatMessageItem(paintManage
									, 6, 1
									, 3, 1));
				}
			}
			
			// Builds a point message. Model, width and color come from the view's getters rather
			// than the string parameters. The color is "#ffffff" unless the model is 1 (pen), so
			// erasing replays as white.
			@Override
			public void sendPaint(int drawStatus, String model, String width,String color,
					float per_x, float per_y) {
				try {
					JSONObject json = new JSONObject();
					JSONObject jsonPath = new JSONObject();
					json.put("drawStatus", drawStatus+"")
							.put("model", paintView.getModel()+"")
							.put("width", paintView.getStrokeWidth()+"")
							.put("color", ""+(paintView.getModel()==1?paintView.getCurColor():"#ffffff"))
							.put("path", jsonPath.put("s",per_x+"-"+per_y)
												 .put("e",per_x+"-"+per_y)
												 .put("c",per_x+"-"+per_y));
					paintManage = json.toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(paintManage != null && !paintManage.equals("")){
					ChatManager
							.getInstance()
							.send(new ChatMessageItem(paintManage
									, 6, 1
									, 3, 1));
				}
			}
		});

		hListView = (HorizontaiListView) findViewById(R.id.horizon_listview);
		hListView.setAdapter(new HorizontalListViewAdapter(this));

		// Picking a color updates the pen, the remembered position and the width buttons'
		// backgrounds, then closes both panels.
		hListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				iv_paint_Line.setImageResource(drawables[arg2]);
				paintView.setCurColor(colors[arg2]);
				position = arg2;
				line15.setBackgroundResource(drawables[arg2]);
				line10.setBackgroundResource(drawables[arg2]);
				line5.setBackgroundResource(drawables[arg2]);
				haubilay.setVisibility(View.GONE);
				hListView.setVisibility(View.GONE);
			}
		});

		haubilay = findViewById(R.id.haubilay);

		line10 = (TextView) findViewById(R.id.line10);
		line10.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				haubilay.setVisibility(View.GONE);
				paintView.setStrokeWidth(10);
				currentStroke=10;
				// Padding shrinks as width grows (12, 9, 6 for 5, 10, 15), so the preview icon
				// shows a wider line.
				iv_paint_Line.setPadding(9, 9, 9, 9);
			}
		});
		
		paint_help_tv = (TextView) findViewById(R.id.paint_help_tv);
		
		// When opened from chat, the help text stays visible with its layout text until the
		// partner joins; otherwise a ready notice is shown and hidden after 2 seconds.
		if(ChatActivity.class.getName().equals(getIntent().getStringExtra("from"))){
			fromChatAct = true;
			paint_help_tv.setVisibility(View.VISIBLE);
		}else {
			paint_help_tv.setVisibility(View.VISIBLE);
			paint_help_tv.setText("可以开始一起画画啦");
			handler.sendEmptyMessageDelayed(1000,2000);
		}

		line15 = (TextView) findViewById(R.id.line15);
		line15.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				haubilay.setVisibility(View.GONE);
				paintView.setStrokeWidth(15);
				currentStroke=15;
				iv_paint_Line.setPadding(6, 6, 6, 6);
			}
		});
		line5 = (TextView) findViewById(R.id.line5);
		line5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				haubilay.setVisibility(View.GONE);
				paintView.setStrokeWidth(5);
				currentStroke=5;
				iv_paint_Line.setPadding(12, 12, 12, 12);
			}
		});
		iv_paint = (ImageView) findViewById(R.id.iv_paint);
		
		iv_paint_Line = (ImageView) findViewById(R.id.iv_paint_Line);
		// Toggles the width panel and always closes the color strip, so only one panel is open at
		// a time.
		iv_paint_Line.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(haubilay.getVisibility() == View.GONE){
					haubilay.setVisibility(View.VISIBLE);
					hListView.setVisibility(View.GONE);
				}else{
					haubilay.setVisibility(View.GONE);
					hListView.setVisibility(View.GONE);
				}
			}
		});
		
		iv_paint_del = (ImageView) findViewById(R.id.iv_paint_del);

		// Switches to pen mode (model 1), restoring the remembered color and width, toggling the
		// color strip and highlighting the pen icon instead of the eraser.
		iv_paint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(hListView.getVisibility() != View.GONE){
					hListView.setVisibility(View.GONE);
				}else{
					hListView.setVisibility(View.VISIBLE);
				}
				haubilay.setVisibility(View.GONE);
				paintView.setModel(1);
				paintView.setCurColor(colors[position]);
				paintView.setStrokeWidth(currentStroke);
				iv_paint.setBackgroundResource(R.drawable.icon_paint_bg);
				iv_paint.setImageResource(R.drawable.icon_paint_path_n);
				iv_paint_del.setBackgroundDrawable(null);
				iv_paint_del.setImageResource(R.drawable.icon_paint_del);
				
			}
		});
		
		// Eraser mode is model 0 with white at width 15; currentStroke is left alone so the pen
		// width comes back later.
		iv_paint_del.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				hListView.setVisibility(View.GONE);
				haubilay.setVisibility(View.GONE);
				paintView.setModel(0);
				paintView.setCurColor("#FFFFFF");
				paintView.setStrokeWidth(15);
				iv_paint_del.setBackgroundResource(R.drawable.icon_paint_bg);
				iv_paint_del.setImageResource(R.drawable.icon_paint_del_p);
				iv_paint.setBackgroundDrawable(null);
				iv_paint.setImageResource(R.drawable.icon_paint_path);
				
			}
		});

	}
	/**
	 * Handles the upload result. On 300 with a non-empty URL it sends a type-2 item, stores it,
	 * broadcasts it with action com.zenleren.qinglv.paintView and finishes. On 500 or 520 it shows
	 * a network-error toast. Any result closes the progress dialog.
	 */
	private Handler uploadHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			Log.d(TAG, "uploadHandler return handler ===> " + msg.obj);

			switch (msg.what) {
			case 300:
				String url = CoupleManager.getInstance().doUploadMedia(msg.obj);
				if (!"".equals(url)) {
					// The size is prefixed as "w,h|url": a 720 by 1000 bitmap gives
					// "720,1000|url", and a zero size falls back to "200,200|url".
					if (width != 0 && height != 0) {
						url = width + "," + height + "|" + url;
					} else {
						url = "200," + 200 + "|" + url;
					}
					ChatMessageItem item = new ChatMessageItem(
							url,
							2);
					ChatManager.getInstance().send(item);
					ChatMessageItemDBManage.shareManage(PaintViewActivity.this).insert(
							item);
					Intent intent = new Intent();  
					intent.setAction("com.zenleren.qinglv.paintView");
					intent.putExtra("item", item);
					PaintViewActivity.this.sendBroadcast(intent);  
					PaintViewActivity.this.finish();
				}
				break;

			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
			}

			CoupleManager.getInstance().closeProgressDialog();
		};
	};

	/**
	 * Supplies one swatch per entry in colors; getItem and getItemId both return the position.
	 */
	class HorizontalListViewAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mInflater;

		public HorizontalListViewAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return colors.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// Row views are inflated once and reused through the ViewHolder tag; only the swatch
			// background changes per position.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.paint_hlistview_item, null);
				holder.mTitle = (TextView) convertView
						.findViewById(R.id.colorItem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.mTitle.setBackgroundResource(drawables[position]);

			return convertView;
		}

		class ViewHolder {
			private TextView mTitle;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Splits at the first '-' preceded by a digit. "12.5--3.0" gives ["12.5", "-3.0"], and
	 * "1.0E-5-2.0" skips the '-' after 'E' and gives ["1.0E-5", "2.0"]. With no such '-', the
	 * single-element result fails the caller's length check and the point is ignored.
	 */
	private static String[] splitPoint(String s) {
		for (int i = 1; i < s.length(); i++) {
			if (s.charAt(i) == '-' && Character.isDigit(s.charAt(i - 1))) {
				return new String[]{s.substring(0, i), s.substring(i + 1)};
			}
		}
		return new String[]{s};
	}
	
	/**
	 * Set by drawStatus "0" and cleared by the first point or by "2", so only one point per stroke
	 * starts a path.
	 */
	boolean isStart = false; 
	
	/**
	 * Set in initView when the screen was opened from ChatActivity.
	 */
	boolean fromChatAct = false;
}
