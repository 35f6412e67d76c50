/*
 * Runs the chat screen between the signed-in user and the bound member, and sends text, emoji,
 * voice, photo, screenshot, video and location messages. At start a background task reads the
 * stored history from the local database, and pull-to-refresh pages in older messages. Media are
 * uploaded through CoupleManager.uploadMedia, and the handler that receives the reply builds a
 * ChatMessageItem from the returned URL, sends it through ChatManager, shows it in ChatAdapter and
 * inserts it into the database. The fields type, imageFilePath and thumbnail_url must be set
 * before an upload starts, because the reply handler reads them. Incoming messages reach the
 * screen through a ChatManager listener that posts to handler.
 */
package com.zenleren.qinglv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.crop.CropScreenActivity;
import com.zenleren.qinglv.activity.photo.ScanPhotoActivity;
import com.zenleren.qinglv.adapter.ChatAdapter;
import com.zenleren.qinglv.manager.ChatManager;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.manager.record.AudioRecordFunc;
import com.zenleren.qinglv.manager.record.PlayEngineManager;
import com.zenleren.qinglv.model.ChatMessageItem;
import com.zenleren.qinglv.model.Location;
import com.zenleren.qinglv.sql.dao.manage.ChatMessageItemDBManage;
import com.zenleren.qinglv.util.BaiduWebImageUtil;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.view.CustomRecordDialog;
import com.zenleren.qinglv.view.chat.ChatListView;
import com.zenleren.qinglv.websocket.ExampleClient;
import com.belrozo.qqface.model.QqFace;
import com.belrozo.qqface.view.QqFaceChooseView;
import com.belrozo.qqface.view.QqFaceEditText;
import com.zenleren.qinglv.util.FileConstant;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天
 */
public class ChatActivity extends BaseFragmentActivity implements
		View.OnClickListener, QqFaceChooseView.OnEmojiconClickedListener,
		ChatListView.IXListViewListener {
	private static final String TAG = "ChatActivity";
	ChatListView listView;
	/**
	 * Created in initView but attached to listView only in initData, so initView has to run first.
	 */
	ChatAdapter chatAdapter;

	QqFaceChooseView emojiView;
	QqFaceEditText chat_edit;

	View bottom_lay;
	/**
	 * Flags for the bottom panel. changAudioMode, changFaceMode and changMoreMode each flip their
	 * own flag and clear the other two, so along these paths at most one of them is true.
	 */
	boolean isAudioMode;
	boolean isFaceMode;
	boolean isMoreMode;

	Button chat_audio;
	Button btn_audio;
	Button btn_add;
	Button btn_face;

	Button qqFace_send;

	Button btn_zhaopian;
	Button btn_paizhao;
	Button btn_shipin;
	Button btn_weizhi;
	Button btn_thumbkiss;
	Button btn_jietu;
	Button btn_huaban;
	Button btn_huihua;

	View chatAttachLay;

	View emojiViewLay;

	/**
	 * Message type that uploadHandler gives the next upload reply: 3 builds a voice item and 4 a
	 * video item. Any other value, including the starting 1 and the 2 set for images, takes the
	 * image branch.
	 */
	private int type = 1;
	/**
	 * Set to 0 and 20 in onCreate; getLimitString turns them into the offset and count of the page
	 * query.
	 */
	private int pageNo;
	private int pageSize;

	/**
	 * Created on first use in showRecordDialog and reused for every later recording.
	 */
	private CustomRecordDialog recordDialog = null;

	private AudioRecordFunc audioRecordManager;
	private PlayEngineManager playEngineManager;

	private boolean isRecording;// 是否正在录音
	private boolean isCancelled;// 是否要取消录音
	private float preMoveY;// 上一次移动的y坐标

	/**
	 * Filled in by uploadThumbnailHandler and embedded by uploadHandler in a video item. The
	 * thumbnail reply has to be handled before the video reply, or the item carries whatever value
	 * was stored earlier.
	 */
	private String thumbnail_url = "";

	/**
	 * Tapping a message bubble lands here. The bubble's tag is the ChatMessageItem, and its
	 * message type picks the action: 2 opens the image viewer, 3 plays or stops voice, 4 opens a
	 * viewer for the video URL, and 7 opens the map.
	 */
	private View.OnClickListener contentListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ChatMessageItem info = (ChatMessageItem) v.getTag();
			if (info == null) {
				Log.d(TAG, "onclick tag is null.");
			} else {
				String url = "";
				Location mLocation;
				switch (info.getMsgType()) {
				case 2: {
					url = info.getMsgContent();
					if (url.contains("|")) {
						String[] sss = url.split("\\|");
						if (sss.length > 1) {
							url = sss[1];
						}
					}
					ArrayList<String> urlList = new ArrayList<String>();
					urlList.add(url);
					startActivity(new Intent(ChatActivity.this,
							ScanPhotoActivity.class).putStringArrayListExtra(
							"image_list", urlList));
					break;
				}
				case 3: {
					// Voice content is "duration|url", so index 1 is the URL. A tap on a clip that
					// is playing stops it, and any other tap starts it.
					url = info.getMsgContent().split("\\|")[1];

					if (!playEngineManager.isPlaying(url)) {
						playEngineManager.play(url);
					} else {
						playEngineManager.stop();
					}
					break;
				}
				case 4: {
					// Video content is "100*100|url|thumbnail", so index 1 is the video URL. The
					// MIME type comes from the URL's file extension.
					url = info.getMsgContent().split("\\|")[1];
					String extension = MimeTypeMap.getFileExtensionFromUrl(url);
					String mimeType = MimeTypeMap.getSingleton()
							.getMimeTypeFromExtension(extension);
					Intent mediaIntent = new Intent(Intent.ACTION_VIEW);
					mediaIntent.setDataAndType(Uri.parse(url), mimeType);
					startActivity(mediaIntent);
					break;
				}

				case 7: {
					url = info.getMsgContent();
					if (url.contains("|")) {
						String[] sss = url.split("\\|");
						if (sss.length > 1) {
							url = sss[1];
						}
					}
					mLocation = new Location();
					String loc = BaiduWebImageUtil.getGpsMessage(url);
					String city = BaiduWebImageUtil.getGpsMessage_City(url);
					mLocation.city = city;
					if (!loc.equals("")) {
						// A non-empty result holds a "center=" prefix and then "lng,lat". For
						// example "center=116.4,39.9" gives lng 116.4 and lat 39.9.
						String[] strs = loc.replace("center=", "").split(",");
						mLocation.lat = Double.parseDouble(strs[1]);
						mLocation.lng = Double.parseDouble(strs[0]);
					}
					if (mLocation != null) {
						Intent intent = new Intent(ChatActivity.this,
								BaiduMapWebViewActivity.class);
						intent.putExtra("location", mLocation);
						startActivity(intent);
					}
					break;
				}
				default:
					break;
				}

			}
		}
	};

	/**
	 * Stores the thumbnail URL and nothing else. It does not close the progress dialog;
	 * uploadHandler closes it when the video reply arrives.
	 */
	private Handler uploadThumbnailHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "uploadHandler return handler ===> " + msg.obj);
			switch (msg.what) {

			case 500:
			case 520:
				// Codes 500 and 520 show the same short toast, and no message is built.
				ToastUtil.showShortToast("网络异常");
				break;
			case 300:
				thumbnail_url = CoupleManager.getInstance().doUploadMedia(
						msg.obj);

				break;

			}
		}
	};

	/**
	 * Receives the reply for every upload: voice, photo, screenshot and the video file itself. The
	 * progress dialog is closed after the switch, so it closes for every reply code.
	 */
	private Handler uploadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "uploadHandler return handler ===> " + msg.obj);
			switch (msg.what) {

			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;
			case 300:
				ChatMessageItem item;

				String url = CoupleManager.getInstance().doUploadMedia(
						msg.obj);
				// An empty URL means nothing is sent, shown or stored.
				if (!"".equals(url)) {
					if (type == 3) {
						item = new ChatMessageItem(
								audioRecordManager.getDuration() + "|" + url,
								type);
					} else if (type == 4) {
						item = new ChatMessageItem("100*100|" + url + "|"
								+ thumbnail_url, type);
					} else {
						Log.e("", "------" + imageFilePath);
						if (imageFilePath != null && !imageFilePath.equals("")) {
							// inJustDecodeBounds reads only the image size, without loading
							// pixels. A 1080x1920 file gives "1080,1920|url". The path is then
							// cleared, so a later image upload with no path gets the default
							// "200,200".
							BitmapFactory.Options newOpts = new BitmapFactory.Options();
							// 开始读入图片，但是不把图片载入到内存
							newOpts.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(imageFilePath, newOpts);
							newOpts.inJustDecodeBounds = false;
							int w = newOpts.outWidth;
							int h = newOpts.outHeight;

							imageFilePath = "";
							url = w + "," + h + "|" + url;
						} else {
							url = "200,200" + "|" + url;
						}
						item = new ChatMessageItem(url, type);
					}
					// Same order as the text and location paths: send over the socket, show in the
					// list, then persist.
					ChatManager.getInstance().send(item);
					chatAdapter.addMessage(item);
					// 收入到本地数据库
					ChatMessageItemDBManage.shareManage(ChatActivity.this)
							.insert(item);
				}

				break;
			}
			CoupleManager.getInstance().closeProgressDialog();
		}
	};

	/**
	 * Registered in initData and unregistered in onDestroy. A failure broadcast redraws the list
	 * so item states refresh, and a paint broadcast adds the drawing's ChatMessageItem from the
	 * "item" extra.
	 */
	BroadcastReceiver ui_receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e(TAG, "--ui_receiver------");
			String action = intent.getAction();
			if ("com.demo.couple.onfailed".equals(action)) {
				chatAdapter.notifyDataSetChanged();
			} else if ("com.zenleren.qinglv.paintView".equals(action)) {
				ChatMessageItem item = (ChatMessageItem) intent
						.getSerializableExtra("item");
				chatAdapter.addMessage(item);
			}
		}
	};

	/**
	 * Saved and restored with the instance state, because onActivityResult rebuilds the photo file
	 * path from it.
	 */
	private String photo_name;
	/**
	 * Set just before an image upload starts, then read and cleared by uploadHandler.
	 */
	private String imageFilePath = "";

	@Override
	public void handleDefMessage(Message msg) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");
		super.onCreate(savedInstanceState);
		pageNo = 0;
		pageSize = 20;

		setAbContentView(R.layout.chat_page);
		// Singletons shared with contentListener (playback) and the record button's touch handler
		// (recording).
		playEngineManager = PlayEngineManager.getInstance();
		audioRecordManager = AudioRecordFunc.getInstance();

	}

	@Override
	protected void onPause() {
		super.onPause();
		Log.e("", "------------onPause");
		// Only the dialog is dismissed here. isRecording and the recorder are left as they are, so
		// a later ACTION_UP or ACTION_CANCEL still stops the recording and sends it.
		if (isRecording && recordDialog != null) {
			recordDialog.dismiss();
		}
	}

	@Override
	public void initUi() {
		initView();
	}

	private void initView() {
		super.setTitle("聊天");
		chatAttachLay = findViewById(R.id.chat_attach_lay);
		bottom_lay = findViewById(R.id.bottom_lay);

		listView = (ChatListView) findViewById(R.id.chatlist);

		// Pulling down pages in older history through onRefresh; load-more at the bottom stays
		// off.
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(false);

		/* 初始化历史记录 */
		chatAdapter = new ChatAdapter(this, listView);
		chatAdapter.setContentClickListener(contentListener);

		btn_add = (Button) findViewById(R.id.btn_attach);
		btn_audio = (Button) findViewById(R.id.btn_audio);
		btn_face = (Button) findViewById(R.id.btn_face);
		btn_add.setOnClickListener(this);
		btn_audio.setOnClickListener(this);
		btn_face.setOnClickListener(this);

		btn_paizhao = (Button) findViewById(R.id.btn_paizhao);
		btn_zhaopian = (Button) findViewById(R.id.btn_zhaopian);
		btn_shipin = (Button) findViewById(R.id.btn_shipin);
		btn_weizhi = (Button) findViewById(R.id.btn_weizhi);
		btn_thumbkiss = (Button) findViewById(R.id.btn_thumbkiss);
		btn_jietu = (Button) findViewById(R.id.btn_jietu);
		btn_huaban = (Button) findViewById(R.id.btn_huaban);
		btn_huihua = (Button) findViewById(R.id.btn_huihua);

		qqFace_send = (Button) findViewById(R.id.qqFace_send);

		btn_paizhao.setOnClickListener(this);
		btn_zhaopian.setOnClickListener(this);
		btn_shipin.setOnClickListener(this);
		btn_weizhi.setOnClickListener(this);
		btn_thumbkiss.setOnClickListener(this);
		btn_jietu.setOnClickListener(this);
		btn_huaban.setOnClickListener(this);
		btn_huihua.setOnClickListener(this);

		// The anonymous listener on the next line replaces this one, because a View keeps a single
		// click listener.
		qqFace_send.setOnClickListener(this);
		qqFace_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Unlike the keyboard send action, this check does not trim, so text made only of
				// spaces can still be sent from this button.
				if (!chat_edit.getStringText().equals("")) {
					Log.d(TAG, "arg0.getText().toString() : << qqFace_send >> <<"
							+ chat_edit.getStringText() + ">>");
					ChatMessageItem item = new ChatMessageItem(
							chat_edit.getStringText());
					ChatManager.getInstance().send(item);
					chatAdapter.addMessage(item);
					chat_edit.setText("");
					// 收入到本地数据库
					ChatMessageItemDBManage.shareManage(ChatActivity.this)
							.insert(item);
				}
			}
		});

		emojiViewLay = findViewById(R.id.emojiView_lay);
		emojiView = (QqFaceChooseView) findViewById(R.id.emojiView);
		emojiView.setEmojiClickListener(this);

		chat_edit = (QqFaceEditText) findViewById(R.id.chat_edit);
		chat_audio = (Button) findViewById(R.id.chat_audio);
		// Push-to-talk: pressing starts recording, releasing sends, and sliding up cancels.
		// Returning false leaves the button's own touch handling in place.
		chat_audio.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Log.e(TAG, "@@@@@DOWN");
					preMoveY = event.getY();
					isCancelled = false;// 初始化
					isRecording = true;
					audioRecordManager.startRecordAndFile();
					showRecordDialog();
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					Log.e(TAG, "@@@@@ACTION_UP");
					if (isRecording) {
						isRecording = false;
						recordDialog.dismiss();
						audioRecordManager.stopRecordAndFile();
						if (!isCancelled) {
							sendAudio(audioRecordManager.getRecordFile());
						}
					}
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					Log.e(TAG, "@@@@@ACTION_MOVE");
					float nowY = event.getY();
					// The finger has moved more than 200 pixels up from where it pressed: a press
					// at y=600 that moves to y=350 gives 250, which cancels. The flag stays set
					// until the next ACTION_DOWN, even if the finger moves back.
					if ((preMoveY - nowY) > 200) {
						isCancelled = true;
						recordDialog.canelRecording();
					}
				} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
					Log.e(TAG, "@@@@@ACTION_CANCEL");
					if (isRecording) {
						isRecording = false;
						recordDialog.dismiss();
						audioRecordManager.stopRecordAndFile();
						if (!isCancelled) {
							sendAudio(audioRecordManager.getRecordFile());
						}
					}
				}
				return false;
			}
		});

		// Single-line mode makes the keyboard's enter key raise the IME send action handled below.
		chat_edit.setSingleLine();
		chat_edit.setImeOptions(EditorInfo.IME_ACTION_SEND);
		// Replaced by the click listener set further down, which leaves audio mode off and closes
		// the panels.
		chat_edit.setOnClickListener(this);
		chat_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {

					// Text that is empty after trimming is not sent, and false is returned so the
					// keyboard keeps its default handling.
					if (!((QqFaceEditText) v).getStringText().trim()
							.equals("")) {

						Log.d(TAG, "arg0.getText().toString() : << "
								+ ((QqFaceEditText) v).getStringText() + ">>");

						ChatMessageItem item = new ChatMessageItem(
								((QqFaceEditText) v).getStringText());
						ChatManager.getInstance().send(item);
						chatAdapter.addMessage(item);
						chat_edit.setText("");
						// 收入到本地数据库
						ChatMessageItemDBManage.shareManage(ChatActivity.this)
								.insert(item);

						return true;

					}
				}

				return false;
			}
		});

		// When the input gains focus, the emoji and attachment panels close so they don't sit
		// beside the keyboard.
		chat_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				Log.d(TAG, "onFocusChange hasFocus : " + hasFocus);
				if (hasFocus) {
					showInputEdit();
				}
			}
		});
		chat_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				isAudioMode = false;
				showInputEdit();
			}
		});
		chat_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				Log.d(TAG, "onTextChanged hasFocus : " + s);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send button shows one style when there is text and another when the input is
				// empty.
				if (s.length() > 0) {
					qqFace_send.setTextColor(getResources().getColor(
							R.color.white));
					qqFace_send
							.setBackgroundResource(R.drawable.emotions_sendbtn_n);
				} else {
					qqFace_send
							.setTextColor(getResources().getColor(
									R.color.qqface_sendtextcolor));
					qqFace_send
							.setBackgroundResource(R.drawable.emotions_sendbtn_p);
				}

			}
		});

		// The callback posts to handler instead of touching the adapter directly, so the list
		// changes on the main thread where handler was created. onDestroy sets the listener back
		// to null.
		ChatManager.getInstance().setIChatReceiverListener(
				new ExampleClient.IChatReceiverListener() {
					@Override
					public void receiveMessage(ChatMessageItem item) {
						Message msg = new Message();
						msg.what = 1001;
						msg.obj = item;
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * Logs each permission the package requests, with its group label, label and description. tv
	 * is never cleared, so every log line repeats all earlier entries.
	 */
	private void getPermisson(Context context) {
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			String pkgName = pi.packageName;
			PackageInfo pkgInfo = pm.getPackageInfo(pkgName,
					PackageManager.GET_PERMISSIONS);
			String[] sharedPkgList = pkgInfo.requestedPermissions;

			StringBuffer tv = new StringBuffer();
			for (int i = 0; i < sharedPkgList.length; i++) {
				String permName = sharedPkgList[i];
				PermissionInfo tmpPermInfo = pm.getPermissionInfo(permName, 0);
				PermissionGroupInfo pgi = pm.getPermissionGroupInfo(
						tmpPermInfo.group, 0);
				tv.append(i + "-" + permName + "\n");
				tv.append(i + "-" + pgi.loadLabel(pm).toString() + "\n");
				tv.append(i + "-" + tmpPermInfo.loadLabel(pm).toString() + "\n");
				tv.append(i + "-" + tmpPermInfo.loadDescription(pm).toString()
						+ "\n");
				Log.e("", "------- " + tv.toString());
			}

		} catch (PackageManager.NameNotFoundException e) {
			Log.e("##ddd", "Could'nt retrieve permissions for package");
		}
	}

	/**
	 * Sets type to 3 before uploading, so that uploadHandler builds a "duration|url" voice item
	 * from the reply.
	 */
	private void sendAudio(String filePath) {
		Log.d(TAG, "@@@@@@@@ audio filePath : " + filePath);
		type = 3;
		CoupleManager.getInstance().showProgressDialog(ChatActivity.this,
				"正在发送...");
		CoupleManager.getInstance().uploadMedia(2,
				1, filePath, uploadHandler);
	}

	/**
	 * Shows incoming messages that the ChatManager listener posts as what 1001.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 接收到消息后，显示消息
			case 1001:
				ChatMessageItem item = (ChatMessageItem) msg.obj;
				chatAdapter.addMessage(item);
				break;
			default:
				break;
			}
		}
	};

	private void showRecordDialog() {
		if (recordDialog == null) {
			recordDialog = new CustomRecordDialog(this, R.style.custom_dialog);
		}
		recordDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Stops playback and unregisters the receiver. Clearing the listener means ChatManager no
		// longer posts messages to this destroyed screen.
		playEngineManager.stop();
		unregisterReceiver(ui_receiver);
		super.onDestroy();
		System.gc();
		ChatManager.getInstance().setIChatReceiverListener(null);
	}

	@Override
	public void onEmojiconClicked(QqFace emojicon) {
		// The emoji "0" stands for the delete key, so a key-down for KEYCODE_DEL removes one
		// character.
		if (emojicon.getEmoji().equals("0")) {
			chat_edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
					KeyEvent.KEYCODE_DEL));
		} else {
			// Replaces the selection with the emoji. min and max handle a selection made
			// backwards: start 5 and end 2 replace characters 2 to 5. A negative start means there
			// is no selection, so the emoji is appended.
			int start = chat_edit.getSelectionStart();
			int end = chat_edit.getSelectionEnd();
			if (start < 0) {
				chat_edit.append(emojicon.getEmoji());
			} else {
				chat_edit.getText().replace(Math.min(start, end),
						Math.max(start, end), emojicon.getEmoji(), 0,
						emojicon.getEmoji().length());
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps photo_name if the activity is recreated while another screen is open, so the file
		// can still be found in onActivityResult.
		outState.putString("photo_name", photo_name);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		photo_name = savedInstanceState.getString("photo_name");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult requestCode" + requestCode
				+ " resultCode :" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);

		Location mLocation;

		// 截图裁剪完成后上传
		if (requestCode == 88
				&& resultCode == RESULT_OK) {
			// The screenshot comes back from CropScreenActivity as request 88. The cropped file's
			// path goes to imageFilePath so the reply can record its size. No progress dialog is
			// shown here, although uploadHandler still closes one.
			String path = data.getStringExtra("crop_path");
			Log.d(TAG, "crop path : " + path);

			type = 2;
			imageFilePath = path;
			CoupleManager.getInstance().uploadMedia(
					0, 1, path, uploadHandler);
		}

		// 接收位置信息
		if (requestCode == 101
				&& resultCode == 101) {
			// Location comes back from LocationActivity with result code 101. Both coordinates
			// must be non-zero, and the item's type 7 matches the map case in contentListener.
			if (null != data) {
				mLocation = (Location) data.getSerializableExtra("location");
				if (mLocation.lat != 0 && mLocation.lng != 0) {
					String url = BaiduWebImageUtil
							.getGpsLocalMessage(mLocation);

					ChatMessageItem item = new ChatMessageItem(url,
							7);

					ChatManager.getInstance().send(item);
					chatAdapter.addMessage(item);

					chat_edit.setText("");
					// 收入到本地数据库
					ChatMessageItemDBManage.shareManage(ChatActivity.this)
							.insert(item);
				}

			}

		}

		// RESULT_CANCELED is 0, so RESULT_OK (-1) and any custom code pass this check.
		if (resultCode != 0) {

			// Request 1 crops the file named by photo_name, writing back to the same file. Request
			// 2 picks a new photo_name and crops the returned URI into that file.
			if (requestCode == 1) {
				File picture = new File(FileConstant.SD_PATH
						+ FileConstant.UPLOAD_PHOTO_PATH, photo_name);
				Util.openSystemZoomImage(ChatActivity.this,
						Uri.fromFile(picture), Uri.fromFile(picture));

			}
			if (requestCode == 2) {
				photo_name = System.currentTimeMillis() + ".jpg";
				Util.openSystemZoomImage(
						ChatActivity.this,
						data.getData(),
						Uri.fromFile(new File(FileConstant.SD_PATH
								+ FileConstant.UPLOAD_PHOTO_PATH, photo_name)));
			}

			// Copies the picked video into the upload folder in 1024-byte chunks, then starts two
			// uploads. The thumbnail reply goes to uploadThumbnailHandler and the video reply to
			// uploadHandler, which reads thumbnail_url when it builds the item.
			if (requestCode == 4) {

				Log.d(TAG, "video record play : data.getdata : "
						+ data.getData());
				String videoPath = System.currentTimeMillis() + ".mp4";
				try {
					// data.getdata为Uri类型
					AssetFileDescriptor videoAsset = getContentResolver()
							.openAssetFileDescriptor(data.getData(), "r");
					FileInputStream fis = videoAsset.createInputStream();
					File tmpFile = new File(FileConstant.SD_PATH
							+ FileConstant.UPLOAD_VIDEO_PATH, videoPath);
					FileOutputStream fos = new FileOutputStream(tmpFile);

					byte[] buf = new byte[1024];
					int len;
					while ((len = fis.read(buf)) > 0) {
						fos.write(buf, 0, len);
					}
					fis.close();
					fos.close();

					type = 4;
					CoupleManager.getInstance().showProgressDialog(
							ChatActivity.this, "正在发送...");
					CoupleManager
							.getInstance()
							.uploadMedia(
									0,
									1,
									Util.getVideoThumbnail(FileConstant.SD_PATH
											+ FileConstant.UPLOAD_VIDEO_PATH
											+ videoPath, 100, 100, 1),
									uploadThumbnailHandler);

					CoupleManager
							.getInstance()
							.uploadMedia(
									1,
									1,
									FileConstant.SD_PATH
											+ FileConstant.UPLOAD_VIDEO_PATH
											+ videoPath, uploadHandler);

				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			// Request 3 uploads the file named by photo_name as an image, with type 2 and
			// imageFilePath set first.
			if (requestCode == 3) {
				String imagePath = FileConstant.SD_PATH
						+ FileConstant.UPLOAD_PHOTO_PATH + photo_name;
				Log.d(TAG, "image path : " + imagePath);
				CoupleManager.getInstance().showProgressDialog(
						ChatActivity.this, "正在发送...");
				type = 2;
				imageFilePath = imagePath;
				CoupleManager.getInstance().uploadMedia(
						0, 1, imagePath,
						uploadHandler);

			}

		}
	}

	/**
	 * Runs on the AsyncTask's background thread. The first query, over all messages in both
	 * directions, sets count for paging and builds tagTimeList. The second query returns the first
	 * page, newest first.
	 */
	public List<ChatMessageItem> queryChatInit() {
		List<ChatMessageItem> msgsa = ChatMessageItemDBManage.shareManage(this)
				.find(null,
						" (targetUid=? and uid =?) or (targetUid=? and uid=?) ",
						new String[] {
								LoveApplication.getInstance().userInfo.id + "",
								LoveApplication.getInstance().bindMemInfo.id
										+ "",
								LoveApplication.getInstance().bindMemInfo.id
										+ "",
								LoveApplication.getInstance().userInfo.id + "" },
						null, null, null, null);

		count = msgsa.size();

		int kk = 0;
		tagTimeList = new ArrayList<String>();
		// A time is labelled when it is the first, when it is more than five minutes after the
		// last label, or when the counter passes 15. The counter rises for each time not already
		// labelled and is reset only by that last rule. With messages 10 seconds apart, the
		// sixteenth gets a label through the counter, being only 150 seconds after the last label.
		for (int i = 0; i < msgsa.size(); i++) {
			String time = msgsa.get(i).getCreateTime();
			if (!tagTimeList.contains(time)) {
				kk++;
				if (tagTimeList.size() == 0) {
					tagTimeList.add(time);
				} else if (getPTime(tagTimeList.get(tagTimeList.size() - 1),
						time)) {
					tagTimeList.add(time);
				} else if (kk > 15) {
					kk = 0;
					tagTimeList.add(time);
				}
			}
		}

		List<ChatMessageItem> items1 = ChatMessageItemDBManage
				.shareManage(this)
				.find(null,
						" (targetUid=? and uid =?) or (targetUid=? and uid=?) ",
						new String[] {
								LoveApplication.getInstance().userInfo.id + "",
								LoveApplication.getInstance().bindMemInfo.id
										+ "",
								LoveApplication.getInstance().bindMemInfo.id
										+ "",
								LoveApplication.getInstance().userInfo.id + "" },
						null, null, "_id desc", getLimitString());

		return items1;

	}

	/**
	 * Returns true only when data2 is more than five minutes after data1: a gap of 300000 ms gives
	 * false and 300001 ms gives true. A parse failure or an earlier data2 also gives false.
	 */
	public boolean getPTime(String data1, String data2) {
		boolean isCon = false;
		SimpleDateFormat dfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			Date begin = dfs.parse(data1);
			Date end = dfs.parse(data2);
			long between = (end.getTime() - begin.getTime());// 总毫秒数

			System.out.println("ms:" + between);

			if (between > 5 * 60 * 1000) {
				isCon = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isCon;

	}

	/**
	 * Gives a SQLite "offset,count" limit: pageNo 2 with pageSize 20 yields "40,20", which skips
	 * 40 rows and takes 20.
	 */
	public String getLimitString() {
		return (pageNo * pageSize) + "," + pageSize;
	}

	/**
	 * Fetches the page for the current pageNo and adds it to what is already shown. The cast
	 * relies on find returning an ArrayList.
	 */
	public void queryChatAdd() {
		List<ChatMessageItem> items1 = ChatMessageItemDBManage
				.shareManage(this)
				.find(null,
						" (targetUid=? and uid =?) or (targetUid=? and uid=?) ",
						new String[] {
								LoveApplication.getInstance().userInfo.id + "",
								LoveApplication.getInstance().bindMemInfo.id
										+ "",
								LoveApplication.getInstance().bindMemInfo.id
										+ "",
								LoveApplication.getInstance().userInfo.id + "" },
						null, null, "_id desc", getLimitString());

		chatAdapter.addMessage((ArrayList<ChatMessageItem>) items1);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_zhaopian:
			// photo_name is set before the picker or camera opens, so onActivityResult can find or
			// create the file under that name.
			photo_name = System.currentTimeMillis() + ".jpg";
			Util.openSystemImage(ChatActivity.this);

			break;
		case R.id.btn_paizhao:
			photo_name = System.currentTimeMillis() + ".jpg";
			Uri uri = Uri.fromFile(new File(FileConstant.SD_PATH
					+ FileConstant.UPLOAD_PHOTO_PATH, photo_name));
			Util.openCustomSystemCapture(ChatActivity.this, uri);
			break;
		case R.id.btn_shipin:
			Util.openSystemVideoRecord(ChatActivity.this,
					8, false);
			break;
		case R.id.btn_weizhi:
			startActivityForResult(new Intent(this, LocationActivity.class)
					.putExtra("where", 1), 101);
			break;
		case R.id.btn_thumbkiss:
			startActivity(new Intent(this, ThumkissActivity.class).putExtra(
					"from", ChatActivity.class.getName()));
			break;
		case R.id.btn_jietu:
			// 获取界面图片

			chatAttachLay.setVisibility(View.GONE);
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(ChatActivity.this,
							CropScreenActivity.class);
					Bitmap bmp = getbBitmap(listView);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// PNG is lossless, so the quality value 30 is ignored. The bytes go to the
					// crop screen, and its result comes back as request 88.
					bmp.compress(Bitmap.CompressFormat.PNG, 30, baos);
					byte[] bitmapByte = baos.toByteArray();

					intent.putExtra("crop_image", bitmapByte);
					startActivityForResult(intent,
							88);
				}
			}, 50);
			break;

		case R.id.btn_huaban:
			startActivity(new Intent(this, PaintView2Activity.class));
			break;
		case R.id.btn_huihua:
			startActivity(new Intent(this, PaintViewActivity.class).putExtra(
					"from", ChatActivity.class.getName()));
			break;
		case R.id.btn_audio:
			changAudioMode();
			break;
		case R.id.btn_face:
			if (isAudioMode) {
				changAudioMode();
			}

			changFaceMode();

			break;
		case R.id.btn_attach:
			if (isAudioMode) {
				changAudioMode();
			}

			changMoreMode();
			break;
		}
	}

	/**
	 * Draws the list's current on-screen content into an RGB_565 bitmap, which has no alpha. A
	 * list not yet laid out has zero size, and createBitmap rejects that.
	 */
	public static Bitmap getbBitmap(ListView listView) {
		Log.d(TAG, "list 高度:" + listView.getHeight());

		Bitmap bitmap = Bitmap.createBitmap(listView.getWidth(),
				listView.getHeight(), Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		listView.draw(canvas);

		return bitmap;
	}

	/**
	 * Closes the emoji and attachment panels and resets their icons; isAudioMode is left
	 * unchanged.
	 */
	private void showInputEdit() {
		isFaceMode = false;
		isMoreMode = false;
		chatAttachLay.setVisibility(View.GONE);
		emojiView.setVisibility(View.GONE);
		emojiViewLay.setVisibility(View.GONE);
		btn_add.setBackgroundResource(R.drawable.chat_add2x);
		btn_face.setBackgroundResource(R.drawable.chat_input_face);
	}

	private void changAudioMode() {
		isAudioMode = !isAudioMode;
		// INVISIBLE rather than GONE keeps each view's space, so switching between the text input
		// and the record button does not shift the bar.
		chat_edit.setVisibility(isAudioMode ? View.INVISIBLE : View.VISIBLE);
		chat_audio.setVisibility(isAudioMode ? View.VISIBLE : View.INVISIBLE);
		showInputEdit();
		if (isAudioMode) {
			btn_audio
					.setBackgroundResource(R.drawable.chat_input_voicetoedit);
			hideSoftKeyBroad();
		} else {
			btn_audio.setBackgroundResource(R.drawable.huatong);
		}
	}

	private void changMoreMode() {
		isAudioMode = false;
		isFaceMode = false;
		isMoreMode = !isMoreMode;
		chatAttachLay.setVisibility(isMoreMode ? View.VISIBLE : View.GONE);
		emojiView.setVisibility(View.GONE);
		emojiViewLay.setVisibility(View.GONE);
		btn_face.setBackgroundResource(R.drawable.chat_input_face);
		if (isMoreMode) {
			btn_add.setBackgroundResource(R.drawable.chat_input_voicetoedit);
			hideSoftKeyBroad();
		} else {
			btn_add.setBackgroundResource(R.drawable.chat_add2x);
		}
	}

	private void changFaceMode() {
		isMoreMode = false;
		isAudioMode = false;
		isFaceMode = !isFaceMode;
		emojiView.setVisibility(isFaceMode ? View.VISIBLE : View.GONE);
		// Copies the emoji view's visibility to its container so the two always show or hide
		// together.
		emojiViewLay.setVisibility(emojiView.getVisibility());
		chatAttachLay.setVisibility(View.GONE);
		btn_add.setBackgroundResource(R.drawable.chat_add2x);
		if (isFaceMode) {
			btn_face.setBackgroundResource(R.drawable.chat_input_voicetoedit);
			hideSoftKeyBroad();
		} else {
			btn_face.setBackgroundResource(R.drawable.chat_input_face);
		}

	}

	private void hideSoftKeyBroad() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(chat_edit.getWindowToken(), 0);
	}

	/**
	 * 停止刷新
	 */
	private void onLoad() {
		// Ends both pull indicators and stamps the current time as the refresh time.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(Util.getNowTime());
	}

	Handler upHandler = new Handler() {
	};
	/**
	 * Total message count, written by queryChatInit on the background thread and read by
	 * onUpdateXList.
	 */
	private int count = 0;
	private List<String> tagTimeList;

	@Override
	public void onRefresh() {
		// After 500 ms, ends the refresh indicator and loads the next older page.
		upHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
				onUpdateXList(false);
			}
		}, 500);
	}

	/**
	 * pageNo goes up before the check. With count 45, refreshes load rows 20 to 39, then 40 to 44,
	 * and the third refresh reaches 60, which is at least 45, so it shows the toast. pageNo keeps
	 * rising on later refreshes.
	 */
	public void onUpdateXList(boolean load) {

		if (!load) {
			pageNo++;
			if (pageNo * pageSize >= count)
				Toast.makeText(this, "没有更多的数据了！", Toast.LENGTH_SHORT).show();
			else
				queryChatAdd();
		}

	}

	@Override
	public void onLoadMore() {
		// onUpdateXList acts only when load is false, so this path only stops the indicators.
		upHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
				onUpdateXList(true);
			}
		}, 500);
	}

	@Override
	public void initData() {
		// The adapter must be attached and the receiver registered before the history task starts.
		// The receiver is unregistered in onDestroy.
		listView.setAdapter(chatAdapter);

		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("com.demo.couple.onchat");
		iFilter.addAction("com.demo.couple.onfailed");
		iFilter.addAction("com.zenleren.qinglv.paintView");
		registerReceiver(ui_receiver, iFilter);
		new QueryMsgAsyncTask().execute(0);

	}

	@Override
	public void initListener() {

	}

	/**
	 * Shows a progress dialog, runs queryChatInit off the main thread, and hands the result to the
	 * adapter on the main thread.
	 */
	class QueryMsgAsyncTask extends
			AsyncTask<Integer, Integer, List<ChatMessageItem>> {

		public QueryMsgAsyncTask() {
		}

		@Override
		protected void onPreExecute() {
			CoupleManager.getInstance().showProgressDialog(ChatActivity.this,
					"获取历史记录...");
		}

		@Override
		protected List<ChatMessageItem> doInBackground(Integer... params) {
			// 后台线程执行的业务逻辑
			return queryChatInit();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// doInBackgroud()中调用了publishProgress()方法后执行
		}

		@Override
		protected void onPostExecute(List<ChatMessageItem> item) {
			// 接收doInBackground()的返回值
			CoupleManager.getInstance().closeProgressDialog();
			// The time labels are handed over before the messages, so the adapter already has them
			// when it receives the list.
			chatAdapter.setTagList(tagTimeList);
			chatAdapter.setMessage((ArrayList<ChatMessageItem>) item);
		}

	}
}
