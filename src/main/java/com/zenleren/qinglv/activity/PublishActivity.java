/*
 * Builds a post from typed text and chosen photos: a diary entry by default, or a titled
 * discussion post with a subject when the "from" extra is "7zui8she". Photos from the camera, the
 * bucket picker, a new intent or the photo broadcast all collect in publishList, which the grid
 * adapter shows and which is sent with the post. Sending fills diaryInfo and passes it to
 * CoupleManager, and the result comes back through handler. Subject options come from the
 * application cache or through subhandler. The receiver is registered in onCreate before the views
 * are built, and unregistered in onDestroy.
 */
package com.zenleren.qinglv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.photo.PhotoBucketsActivity;
import com.zenleren.qinglv.adapter.PhotoAdapter2;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.manager.InputManager;
import com.zenleren.qinglv.model.Couple_DiaryInfo;
import com.zenleren.qinglv.model._7zui8sheSubjectInfo;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.view.alert.IpAlert;
import com.zenleren.qinglv.view.spinner.CustomerSpinner;
import com.zenleren.qinglv.util.FileConstant;
import com.zenleren.qinglv.util.ProgressDialogUtil;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends BaseFragmentActivity {

	private final static String TAG = "PublishActivity";
	private PhotoAdapter2 adapter;
	private GridView gridView;
	/**
	 * Only photoClickListener checks this limit, before it offers to add another photo.
	 */
	private static int PUBLISH_MAX_IMAGE = 9;
	/**
	 * The same list object is handed to the adapter on every refresh and becomes
	 * diaryInfo.imageList when the post is sent.
	 */
	private List<String> publishList = new ArrayList<String>();
	private InputManager inputManager;
	private EditText edit, editTitle;
	private View edit_78Lay;
	private Button btn_back, btn_send;
	private RadioGroup rg_publish;
	private RadioButton rb_class, rb_privacy;
	/**
	 * Collects subjectId, privacy and typeId while the user edits, and content, title and images
	 * at send time.
	 */
	private Couple_DiaryInfo diaryInfo = new Couple_DiaryInfo();
	private String from, photo_name, whereStr;
	private ProgressDialogUtil dialog;
	private int type = 1;
	private String content;
	private CustomerSpinner spinner;
	public List<_7zui8sheSubjectInfo> subjectList;
	private TextView spinnerTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");
		super.onCreate(savedInstanceState);
		register();
		setAbContentView(R.layout.publish);
		// Defaults to "" so that the later from.equals(...) calls cannot fail on a missing extra.
		from = this.getIntent().getStringExtra("from");
		if (from == null) {
			from = "";
		}
		// Names the subject that initSpinner preselects when its name matches.
		whereStr = this.getIntent().getStringExtra("where");
		initView();
		// Has to run after initView, because initView creates the adapter that initData refreshes.
		initData(this.getIntent());
	}

	@Override
	protected void onDestroy() {
		unRegister();
		super.onDestroy();
	}

	private void register() {
		IntentFilter filter_change = new IntentFilter();
		filter_change.addAction("com.zenleren.qinglv.notify.photo");
		// RECEIVER_NOT_EXPORTED takes the chosen photos only from this app's own broadcast, and
		// below API 33 a permission that only this app holds does.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(notifyReceiver, filter_change, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(notifyReceiver, filter_change, Constant.APP_BROADCAST_PERMISSION, null);
		}
	}

	private void unRegister() {
		unregisterReceiver(notifyReceiver);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.d(TAG, "onNewIntent method is Called.");
		super.onNewIntent(intent);
		// The same instance is reused, so the new selections are added after the photos already in
		// the list.
		initData(intent);
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume method is Called.");
		super.onResume();
	}

	/**
	 * initialize datas.
	 */
	private void initData(Intent intent) {
		// Appends the "selected" paths without dropping duplicates, and leaves the list as it was
		// when the extra is missing or empty. The adapter is refreshed in every case.
		ArrayList<String> selectedList = intent
				.getStringArrayListExtra("selected");
		if (selectedList != null && !selectedList.isEmpty()) {
			publishList.addAll(selectedList);
		}

		Log.d(TAG, "publis list size : " + publishList.size());
		adapter.addList(publishList);
	}

	private void initSpinner() {
		spinnerTV = (TextView) findViewById(R.id.spinnerTV);
		spinner = (CustomerSpinner) findViewById(R.id.spinner1);
		// Drops subjects whose id is 1. The i-- stops the loop from skipping the element that
		// shifts into the removed slot. For ids [1,2,3], i=0 removes 1, i goes to -1 and back to
		// 0, and the loop then checks 2. When the list came from LoveApplication, this also
		// changes that cached list, since it is the same object.
		for (int i = 0; i < subjectList.size(); i++) {
			if (subjectList.get(i).id == 1) {
				subjectList.remove(i);
				i--;
				continue;
			}
			// If more than one subject matches, the last one wins. If none matches, subjectId
			// stays unset, and sending a discussion post then asks for a module.
			if (subjectList.get(i).name.equals(whereStr)) {
				diaryInfo.subjectId = subjectList.get(i).id + "";
				spinnerTV.setText(subjectList.get(i).name);
			}
		}
		spinner.setList(subjectList);
		spinner.setCustomerSpinnerCallBack(new CustomerSpinner.CustomerSpinnerCallBack() {

			@Override
			public void callBack(String content, String subjectId) {
				// A choice in the spinner replaces any subjectId that whereStr preselected.
				diaryInfo.subjectId = subjectId;
				spinnerTV.setText(content);
			}
		});

	}

	/**
	 * initialize widgets.
	 */
	private void initView() {
		setPageTitle("7zui8she".equals(from) ? "发新帖" : "写日记");
		setRightMenu(R.drawable.send, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in this order. In diary mode the trimmed content must not be empty.
				// In discussion mode a subject is needed first, then a title (the title is not
				// trimmed), then either content or at least one image.
				String content = edit.getText().toString().trim();
				if (!"7zui8she".equals(from) && "".equals(content)) {
					ToastUtil.showShortToast("请输入内容");
				} else if (("7zui8she".equals(from))
						&& (diaryInfo.subjectId == null || diaryInfo.subjectId
								.equals(""))) {
					ToastUtil.showShortToast("请选择模块");
				} else {
					diaryInfo.content = content;
					// This is publishList itself, so the emptiness check below counts the photos
					// currently in the grid.
					diaryInfo.imageList = publishList;
					if (from.equals("7zui8she")) {
						diaryInfo.title = editTitle.getText().toString();
						if ("".equals(diaryInfo.title)) {
							ToastUtil.showShortToast("请输入标题内容");
							return;
						}
						if ("".equals(content)
								&& diaryInfo.imageList.size() == 0) {
							ToastUtil.showShortToast("内容或图片至少要添加一项哦！");
							return;
						}
					} else {
						diaryInfo.title = "日记";
					}
					CoupleManager.getInstance().showProgressDialog(
							PublishActivity.this, "正在上传中...");
					// The upload result arrives later on handler, which closes the progress dialog
					// shown just before.
					CoupleManager.getInstance().submitDiary(diaryInfo, handler);
				}

			}
		});

		// If no cached list exists, the spinner is set up only when subhandler receives code 300.
		// Otherwise it is set up at once from the cache.
		if (from.equals("7zui8she")) {
			if (LoveApplication.getInstance().subjectList == null)
				CoupleManager.getInstance().getSubjectList(subhandler);
			else {
				subjectList = LoveApplication.getInstance().subjectList;
				initSpinner();
			}
			// The title field is shown and looked up only in discussion mode. It stays null
			// otherwise, and only discussion mode reads it.
			edit_78Lay = findViewById(R.id.edit_78_Lay);
			edit_78Lay.setVisibility(View.VISIBLE);
			editTitle = (EditText) findViewById(R.id.edit_title);
		}

		edit = (EditText) findViewById(R.id.edit_content);
		inputManager = new InputManager(this, edit);
		gridView = (GridView) findViewById(R.id.grid_photo);
		rg_publish = (RadioGroup) findViewById(R.id.rg_publish);
		rb_class = (RadioButton) findViewById(R.id.rb_class);
		rb_privacy = (RadioButton) findViewById(R.id.rb_privacy);
		rb_privacy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Works as a toggle: 11 is the checked state. Unchecking sets 12 in discussion
				// mode and 21 in diary mode.
				if (diaryInfo.privacy != 11) {
					diaryInfo.privacy = 11;
					rb_privacy.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.checked_icon_p, 0, 0, 0);
				} else {
					if ("7zui8she".equals(from))
						diaryInfo.privacy = 12;
					else
						diaryInfo.privacy = 21;
					rb_privacy.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.checked_icon, 0, 0, 0);
				}
			}
		});
		if ("7zui8she".equals(from)) {
			rb_class.setText("公开到讨论区");
			rb_privacy.setText("匿名发表");
			// Discussion posts are sent with typeId 2. Diary posts keep the model's default.
			diaryInfo.typeId = 2;
		}
		adapter = new PhotoAdapter2(this, new PhotoAdapter2.OnPhotoItemClickListener() {
			@Override
			public void onAdd() {
				addImage();
			}

			@Override
			public void onDel(int position) {
				// The delete removes by grid position and then refreshes the adapter with the
				// shortened list.
				publishList.remove(position);
				adapter.addList(publishList);
			}
		});
		adapter.addList(publishList);
		gridView.setAdapter(adapter);
	}

	private void addImage() {
		// A new timestamped name is made each time the add dialog opens. It names the camera file
		// and is kept across recreation by onSaveInstanceState.
		photo_name = System.currentTimeMillis() + ".jpg";
		String[] items = getResources().getStringArray(R.array.Photo_Lab);
		IpAlert.showAlert(PublishActivity.this, "", items, null,
				new IpAlert.OnAlertSelectId() {

					@Override
					public void onClick(int whichButton) {
						// Choice 0 shoots into the upload folder under photo_name. Choice 1 opens
						// the bucket picker and passes the current photo count. Neither does
						// anything when FileConstant reports no SD card.
						switch (whichButton) {
						case 0:
							if (FileConstant.sdCardIsExist) {
								Uri uri = Uri.fromFile(new File(
										FileConstant.SD_PATH
												+ FileConstant.UPLOAD_PHOTO_PATH,
										photo_name));
								Util.openCustomSystemCapture(
										PublishActivity.this, uri);
							}
							break;
						case 1:
							if (FileConstant.sdCardIsExist) {
								startActivity(new Intent(PublishActivity.this,
										PhotoBucketsActivity.class).putExtra(
										"selectedTotal", publishList.size()));
							}
							break;
						}

					}
				});

	}

	/**
	 * photo click listener.
	 */
	private View.OnClickListener photoClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the trailing slot, whose position equals the list size, opens the add dialog,
			// and only while fewer than 9 photos are held.
			int position = (Integer) v.getTag(R.id.addimg);
			if (publishList.size() < PUBLISH_MAX_IMAGE
					&& position == publishList.size()) {

				/**
				 * 添加新照片
				 */
				addImage();

			}
		}
	};

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Kept so that onActivityResult can still find the camera file if the activity is
		// recreated while the camera is open.
		outState.putString("photo_name", photo_name);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		photo_name = savedInstanceState.getString("photo_name");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult requestCode" + requestCode
				+ " resultCode :" + resultCode);
		// This result replaces the whole list with "fc_item". It is checked before the cancel
		// test, so it applies whatever the cancel state.
		if (requestCode == 13 && resultCode == 13) {
			ArrayList<String> imgList = data
					.getStringArrayListExtra("fc_item");

			publishList.clear();
			publishList.addAll(imgList);

			adapter.addList(publishList);
		}
		// A cancelled capture or crop stops here and adds nothing.
		if (resultCode == RESULT_CANCELED)
			return;
		// Request 1 is a finished capture. The photo is sent to a square crop of screenWidth by
		// screenWidth that writes back into the same file. Request 3 is a finished crop, and its
		// path is added.
		if (requestCode == 1) {
			File picture = new File(FileConstant.SD_PATH
					+ FileConstant.UPLOAD_PHOTO_PATH, photo_name);
			Util.openSystemZoomImage(this, Uri.fromFile(picture),
					Uri.fromFile(picture),
					LoveApplication.getInstance().screenWidth,
					LoveApplication.getInstance().screenWidth);
		}
		if (requestCode == 3) {
			String imagePath = FileConstant.SD_PATH
					+ FileConstant.UPLOAD_PHOTO_PATH + photo_name;
			Log.d(TAG, "image path : " + imagePath);
			publishList.add(imagePath);
			adapter.addList(publishList);
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Code 300 with doInterfaceSuccess returning 1 counts as success: the result is set to
			// RESULT_OK, listeners are told to refresh, and the screen closes. Any other 300 reply
			// shows a failure toast.
			int what = msg.what;
			Object object = msg.obj;
			Log.d(TAG, "< image  upload return <msg.what : " + what
					+ " >> << object : " + object);
			switch (what) {
			case 300:
				if (CoupleManager.getInstance().doInterfaceSuccess(object) == 1) {
					ToastUtil.showShortToast("上传成功");
					PublishActivity.this.setResult(RESULT_OK);
					sendBroadcast(new Intent("com.zenleren.qinglv.publish.refresh"));
					finish();
				} else {
					ToastUtil.showShortToast("上传失败");
				}
				break;
			}
			// Runs for every message, so the progress dialog closes whatever the outcome.
			CoupleManager.getInstance().closeProgressDialog();

		}
	};
	/**
	 * Each photo broadcast appends its "selected" paths through initData.
	 */
	private BroadcastReceiver notifyReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			initData(arg1);
		}
	};

	/**
	 * These base class hooks are left empty, because setup runs from onCreate through initView and
	 * initData(Intent).
	 */
	@Override
	public void initUi() {

	}

	@Override
	public void handleDefMessage(Message msg) {

	}

	@Override
	public void initListener() {

	}

	@Override
	public void initData() {

	}

	private Handler subhandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			Log.d(TAG, "subhandler ===> " + msg.obj);
			// Code 300 parses the subject list, and a null result leaves the spinner unset. Codes
			// 500 and 520 show a network error. The dialog is closed in every case.
			switch (msg.what) {
			case 300:
				subjectList = CoupleManager.getInstance().doSubjectList(msg.obj);
				if (subjectList != null) {
					initSpinner();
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
}
