/*
 * Provides a drawing screen where the user picks a pen color from a horizontal swatch list, picks
 * a stroke width of 5, 10 or 15 from a pop-up panel, or switches to a white stroke of width 15,
 * and then sends the drawing as a chat message. The click listeners wired in initView share the
 * chosen color index and pen width, so returning to the pen restores the last choice. Sending
 * draws the PaintView into a bitmap and uploads it through CoupleManager. The upload result comes
 * back to uploadHandler, which builds a message prefixed with the drawing size, sends it, stores
 * it, broadcasts it and closes the screen.
 */
package com.zenleren.qinglv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.manager.ChatManager;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.model.ChatMessageItem;
import com.zenleren.qinglv.sql.dao.manage.ChatMessageItemDBManage;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.view.paint.PaintView;
import com.zenleren.qinglv.widget.HorizontaiListView;
import com.zenleren.qinglv.util.ToastUtil;

/**
 * 
 * @ClassName: PaintView2Activity
 * @Description: 画笔界面
 * 
 */
public class PaintView2Activity extends BaseActivity
{
	/**
	 * 画板
	 */
	private PaintView paintView;

	/** 画笔横向列表视图 */
	private HorizontaiListView hListView;

	private View haubilay;

	private TextView line15, line10, line5;

	private TextView paint_help_tv;

	private ImageView iv_paint, iv_paint_Line, iv_paint_del;

	/**
	 * Index into colors and drawables for the current pen color. The default 5 picks the sixth
	 * swatch, and the index is kept while the white stroke is in use so the pen can return to it.
	 */
	private int position = 5;

	/**
	 * Last pen width chosen from the panel, applied again when switching back from the white
	 * stroke. The default 5 matches line5.
	 */
	private int currentStroke = 5;

	private static final String TAG = "PaintView2Activity";

	/**
	 * Color strings passed to PaintView.setCurColor. Entry i pairs with drawables[i], so both
	 * arrays must keep the same order and length (21), because the adapter counts colors but
	 * indexes drawables.
	 */
	private String[] colors = new String[] { "#fe0000", "#f26522", "#ff9934",
			"#fff692", "#fff200", "#75d900", "#029834", "#0df1c9", "#69ddff",
			"#bbbbff", "#3659d2", "#000080", "#784ba7", "#d200ff", "#ff2a8e",
			"#ff99cc", "#ffd9ff", "#b1ada2", "#8c4614", "#573116", "#000000" };

	private int drawables[] = new int[] { R.drawable.color_radio_fe0000,
			R.drawable.color_radio_f26522, R.drawable.color_radio_ff9934,
			R.drawable.color_radio_fff692, R.drawable.color_radio_fff200,
			R.drawable.color_radio_75d900, R.drawable.color_radio_029834,
			R.drawable.color_radio_0df1c9, R.drawable.color_radio_69ddff,
			R.drawable.color_radio_bbbbff, R.drawable.color_radio_3659d2,
			R.drawable.color_radio_000080, R.drawable.color_radio_784ba7,
			R.drawable.color_radio_d200ff, R.drawable.color_radio_ff2a8e,
			R.drawable.color_radio_ff99cc, R.drawable.color_radio_ffd9ff,
			R.drawable.color_radio_b1ada2, R.drawable.color_radio_8c4614,
			R.drawable.color_radio_573116, R.drawable.color_radio_000000, };

	boolean isStart = false;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		Log.d(TAG, "onCreate method is Called.");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paintlayout);
		initView();
	}

	/**
	 * Creates a bitmap of the view's current size and renders the view into it by calling draw on
	 * a canvas backed by that bitmap. RGB_565 keeps no alpha channel.
	 */
	public static Bitmap getbBitmap(PaintView paintView)
	{
		Log.d(TAG, "paint 高度:" + paintView.getHeight());
		Bitmap bmp = Bitmap
				.createBitmap(paintView.getWidth(), paintView.getHeight(),
						Bitmap.Config.RGB_565);
		Canvas localCanvas = new Canvas(bmp);
		paintView.draw(localCanvas);

		return bmp;
	}

	private int width;
	private int height;

	private void initView()
	{
		super.setTitle("画板");
		// The send button shows a progress dialog, captures the canvas, and hands the bitmap to
		// uploadMedia together with uploadHandler, which later closes the dialog.
		super.setRightMenu("发送", new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				CoupleManager.getInstance().showProgressDialog2(
						PaintView2Activity.this, "正在发送...");

				Bitmap bitmap = getbBitmap(paintView);
				if (bitmap != null)
				{
					// The size is kept in fields because the upload result arrives later in
					// uploadHandler, which puts the size in front of the message text.
					width = bitmap.getWidth();
					height = bitmap.getHeight();
					CoupleManager.getInstance().uploadMedia(0, 1, bitmap,
							uploadHandler);
				}
				else
				{
					CoupleManager.getInstance().closeProgressDialog();
				}
			}
		});

		paintView = (PaintView) findViewById(R.id.paintView);
		hListView = (HorizontaiListView) findViewById(R.id.horizon_listview);
		hListView.setAdapter(new HorizontalListViewAdapter(this));

		// This listener uses iv_paint_Line and the line views, which are looked up further down.
		// That works because the listener only runs on a click, after initView has finished.
		hListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				iv_paint_Line.setImageResource(drawables[position]);
				paintView.setCurColor(colors[position]);
				// Saving the index lets the pen button restore this color after the white stroke
				// was used.
				PaintView2Activity.this.position = position;
				// The three width buttons take the chosen color, so the width panel previews it.
				line15.setBackgroundResource(drawables[position]);
				line10.setBackgroundResource(drawables[position]);
				line5.setBackgroundResource(drawables[position]);
				haubilay.setVisibility(View.GONE);
				hListView.setVisibility(View.GONE);
			}
		});
		haubilay = findViewById(R.id.haubilay);

		line10 = (TextView) findViewById(R.id.line10);
		line10.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				haubilay.setVisibility(View.GONE);
				paintView.setStrokeWidth(10);
				currentStroke = 10;
				// Padding shrinks as the width grows (width 5 gets 12, width 10 gets 9, width 15
				// gets 6), so the preview swatch looks bigger for thicker strokes.
				iv_paint_Line.setPadding(9, 9, 9, 9);
			}
		});
		paint_help_tv = (TextView) findViewById(R.id.paint_help_tv);
		paint_help_tv.setVisibility(View.GONE);
		line15 = (TextView) findViewById(R.id.line15);
		line15.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				haubilay.setVisibility(View.GONE);
				paintView.setStrokeWidth(15);
				currentStroke = 15;
				iv_paint_Line.setPadding(6, 6, 6, 6);
			}
		});

		line5 = (TextView) findViewById(R.id.line5);
		line5.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				haubilay.setVisibility(View.GONE);
				paintView.setStrokeWidth(5);
				currentStroke = 5;
				iv_paint_Line.setPadding(12, 12, 12, 12);
			}
		});

		iv_paint = (ImageView) findViewById(R.id.iv_paint);
		iv_paint_Line = (ImageView) findViewById(R.id.iv_paint_Line);
		iv_paint_Line.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Toggles the width panel and always hides the color list, so at most one of the
				// two is shown.
				if (haubilay.getVisibility() == View.GONE)
				{
					haubilay.setVisibility(View.VISIBLE);
					hListView.setVisibility(View.GONE);
				}
				else
				{
					haubilay.setVisibility(View.GONE);
					hListView.setVisibility(View.GONE);
				}

			}
		});
		iv_paint_del = (ImageView) findViewById(R.id.iv_paint_del);

		iv_paint.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (hListView.getVisibility() != View.GONE)
				{
					hListView.setVisibility(View.GONE);
				}
				else
				{
					hListView.setVisibility(View.VISIBLE);
				}
				haubilay.setVisibility(View.GONE);

				// Pen mode restores the saved color and width, since the white stroke overwrote
				// both in PaintView.
				paintView.setModel(1);

				paintView.setCurColor(colors[position]);
				paintView.setStrokeWidth(currentStroke);

				// Swaps the highlight: the pen icon gets the selected background and the other
				// button loses it.
				iv_paint.setBackgroundResource(R.drawable.icon_paint_bg);
				iv_paint.setImageResource(R.drawable.icon_paint_path_n);
				iv_paint_del.setBackgroundDrawable(null);
				iv_paint_del.setImageResource(R.drawable.icon_paint_del);
			}
		});
		iv_paint_del.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hListView.setVisibility(View.GONE);
				haubilay.setVisibility(View.GONE);
				// Model 0 paints in white at a fixed width of 15. The position and currentStroke
				// fields are left untouched so the pen can restore them.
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

	class HorizontalListViewAdapter extends BaseAdapter
	{
		private Context mContext;
		private LayoutInflater mInflater;

		public HorizontalListViewAdapter(Context context)
		{
			this.mContext = context;
			mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount()
		{
			// One item per color; getView indexes drawables with the same position.
			return colors.length;
		}

		@Override
		public Object getItem(int position)
		{
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2)
		{
			ViewHolder holder;
			// Reuses a recycled row and its cached TextView through the tag, inflating a new row
			// only when no view is offered.
			if (convertView == null)
			{
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.paint_hlistview_item,
						null);
				holder.mTitle = (TextView) convertView
						.findViewById(R.id.colorItem);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.mTitle.setBackgroundResource(drawables[position]);
			return convertView;
		}

		class ViewHolder
		{
			private TextView mTitle;
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/**
	 * Created with the no-argument constructor while the activity is being built, so messages are
	 * handled on the main thread and may update views.
	 */
	private Handler uploadHandler = new Handler()
	{
		public void handleMessage(Message paramAnonymousMessage)
		{
			Log.d(TAG, "uploadHandler return handler ===> " + paramAnonymousMessage.obj);
			switch (paramAnonymousMessage.what)
			{
				default:
					break;
				// doUploadMedia turns the object carried by message 300 into a string. An empty
				// result skips the chat message and leaves the screen open.
				case 300:
					String str =CoupleManager.getInstance().doUploadMedia(paramAnonymousMessage.obj);
					if (!"".equals(str))
					{
						// The text becomes width,height|result, for example 480,800|result. If
						// either size was 0, it falls back to 200,200.
						if ((width == 0) || (height == 0))
						{
							str = "200,200" + "|" + str;
						}
						else
						{
							str = width + "," + height + "|" + str;
						}
						// The message is sent, saved to the local database and broadcast for
						// receivers of the action below, and then the activity finishes.
						ChatMessageItem chatMsg = new ChatMessageItem(str, 2);

						ChatManager.getInstance().send(chatMsg);

						ChatMessageItemDBManage.shareManage(
								PaintView2Activity.this).insert(chatMsg);
						Intent intent = new Intent();
						intent.setAction("com.zenleren.qinglv.paintView");
						intent.putExtra("item", chatMsg);
						sendBroadcast(intent);
						finish();
					}
					break;
				case 500:
				case 520:
					// Codes 500 and 520 both show a network error toast.
					ToastUtil.showShortToast("网络异常");
					break;
			}
			// Runs after every message code, including unknown ones, so the dialog opened by the
			// send button is closed whatever the result.
			CoupleManager.getInstance().closeProgressDialog();
		}
	};

}
