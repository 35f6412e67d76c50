/*
 * Shows one diary entry passed in as the "diary_info" extra, with its photo grid, text, like
 * count, favorite state and a list of comments under a header view. onCreate reads the extra,
 * initView builds the views and fills them from that object, then initData asks CoupleManager for
 * fresh details, and infoHandler swaps them in and calls fillViews(false). Only that call sets the
 * like and favorite state and wires the comment and like buttons. onResume reloads page 1 of
 * comments. Each request reports to its own Handler, and every handler closes the shared progress
 * dialog after any message.
 */
package com.zenleren.qinglv.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenleren.qinglv.LoveApplication;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.photo.ScanPhotoActivity;
import com.zenleren.qinglv.adapter.CommentAdapter;
import com.zenleren.qinglv.adapter.ImageAdapter;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.manager.ImageManager;
import com.zenleren.qinglv.manager.ShareManager;
import com.zenleren.qinglv.model.Diary_CommentInfo;
import com.zenleren.qinglv.model._7zui8sheInfo;
import com.zenleren.qinglv.util.Log;
import com.zenleren.qinglv.view.alert.IpAlert;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles taps on the header buttons through onClick and taps on comment rows through onItemClick,
 * while the photo grid has its own anonymous listener.
 */
public class DiaryDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private static final String TAG = "DiaryDetailActivity";

	/**
	 * Set from the intent, then replaced by the server copy in infoHandler; every request and
	 * broadcast takes its id from here.
	 */
	private _7zui8sheInfo info;
	private GridView gridView;
	private TextView diary_title, tv_diary_content, publish_time, good, tv_comment,zone_name;
	private View btn_good, btn_comment;
	private CommentAdapter adapter;
	ImageView boyImg,girlImg;
	private ListView commentListView;
	private View headView;
	private ImageView goodImg;
	TextView right,right_share;
	/**
	 * Both start false and change only in fillViews(false) or a successful handler. The favorite
	 * button is wired in initView, so a tap before the details arrive sends an add request.
	 */
	boolean isFave,isLike;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate method is Called.");

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.diary_detail);

		// initView reads info.privacy right away, so the caller has to supply this extra.
		info = (_7zui8sheInfo) this.getIntent().getSerializableExtra("diary_info");

		// Views must exist before initData, because its handler calls fillViews, which writes into
		// them.
		this.initView();

		initData();
	}

	private Handler infoHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			Object object = msg.obj;
			Log.d(TAG, "< image  upload return <msg.what : " + what + " >> << object : " + object);
			switch (what) {
			case 300:
				// Only message code 300 is parsed; a null result leaves the shown data unchanged.
				_7zui8sheInfo newInfo = CoupleManager.getInstance().doDiaryInfo(msg.obj);
				if (newInfo != null) {
					// Keeps the list the grid adapter was built on in initView, so the photo
					// viewer gets the same list the grid shows.
					newInfo.images = info.images;
					info = newInfo;
					fillViews(false);
				}

				break;
			default:
				break;
			}

			CoupleManager.getInstance().closeProgressDialog();
		}
	};

	private void initData() {
		CoupleManager.getInstance().getDiaryInfo(this, info.id, infoHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate and after PublishCommentActivity closes, so the
		// comment list reloads each time the screen returns.
		if (info != null){

			CoupleManager.getInstance().getCommentList(info.id, 1, listHandler);}
	}
	private void initView() {

		if (info.privacy.equals("12")) {
			super.setTitle("");
		} else {
			this.getIntent().getStringExtra("name");
			super.setTitle("");
		}
		right = (TextView) findViewById(R.id.tv_right);
		right.setVisibility(View.VISIBLE);
		right.setText("");
		right.setOnClickListener(this);
		
		right_share = (TextView) findViewById(R.id.tv_right_share);
		right_share.setVisibility(View.VISIBLE);
		
		right_share.setOnClickListener(this);
		// The header is added before setAdapter, which older Android versions require. It takes
		// list position 0, so comment rows are offset by one.
		headView = LayoutInflater.from(this).inflate(R.layout.diary_detail_2, null);
		commentListView = (ListView) findViewById(R.id.list);
		commentListView.addHeaderView(headView);
		adapter = new CommentAdapter(this, new ArrayList<Diary_CommentInfo>());
		commentListView.setAdapter(adapter);
		commentListView.setOnItemClickListener(this);
		gridView = (GridView) headView.findViewById(R.id.gridView);
		// This local adapter shadows the CommentAdapter field, which keeps serving the comment
		// list.
		ImageAdapter adapter = new ImageAdapter(this, info.images);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {// 照片查看

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The tapped grid position becomes "index", and the list is cast to
						// ArrayList for the extra.
						startActivity(new Intent(DiaryDetailActivity.this, ScanPhotoActivity.class).putExtra("index", position)
								.putStringArrayListExtra("image_list", (ArrayList<String>) info.images));

					}
				});

		diary_title = (TextView) headView.findViewById(R.id.tv_diary_title);
		tv_diary_content = (TextView) headView.findViewById(R.id.tv_diary_content);
		publish_time = (TextView) headView.findViewById(R.id.tv_publish_time);
		good = (TextView) headView.findViewById(R.id.tv_good);
		tv_comment = (TextView) headView.findViewById(R.id.tv_comment);
		zone_name =(TextView) headView.findViewById(R.id.zone_name);
		// goodImg, btn_good and btn_comment come from the activity layout, not from the header.
		goodImg=(ImageView) findViewById(R.id.goodImg);
		boyImg=(ImageView) headView.findViewById(R.id.boyImg);
		girlImg=(ImageView) headView.findViewById(R.id.girlImg);
		btn_good = findViewById(R.id.btn_good);
		btn_comment = findViewById(R.id.btn_comment);

		// true skips the like and favorite state and the listener wiring until server data
		// arrives.
		fillViews(true);
	}

	/**
	 * Writes info into the header. isOnCreat true stops after the text fields, and false also sets
	 * the like and favorite state and attaches the button listeners.
	 */
	public void fillViews(boolean isOnCreat) {
		// With privacy "12", a fixed label and the bundled head drawables are shown instead of
		// loading the bound couple's heads.
		if(info.privacy.equals("12")){
			zone_name.setText("匿名");
			girlImg.setImageResource(R.drawable.girl_head);
			boyImg.setImageResource(R.drawable.boy_head);
		}else{
			if (info.bindInfo != null && !"".equals(info.bindInfo.zoneName))
				zone_name.setText(info.bindInfo.zoneName);
			if(info.bindInfo != null && !info.bindInfo.bindMemHead.equals("")){
				boyImg.setTag(info.bindInfo.memHead);
				try {
					// Both the direct return and the callback are handled, and whichever gives a
					// non-null bitmap sets the rounded image.
					Bitmap temp = ImageManager.getInstance().getBitmap(info.bindInfo.bindMemHead, new ImageManager.ImageCallback() {
						public void imageLoaded(final Bitmap bitmap, String imageUrl) {
							if (bitmap != null)
								boyImg.setImageBitmap(Util.toRoundBitmap(bitmap));
						}
					});
					if(temp != null){
						boyImg.setImageBitmap(Util.toRoundBitmap(temp));
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if(info.bindInfo != null && !info.bindInfo.memHead.equals("")){
				girlImg.setTag(info.bindInfo.memHead);
				try {
					Bitmap temp = ImageManager.getInstance().getBitmap(info.bindInfo.memHead, new ImageManager.ImageCallback() {
						public void imageLoaded(final Bitmap bitmap, String imageUrl) {
							if (bitmap != null)
								girlImg.setImageBitmap(Util.toRoundBitmap(bitmap));
						}
					});
					if(temp != null){
						girlImg.setImageBitmap(Util.toRoundBitmap(temp));
					}
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		diary_title.setText(info.title);
		tv_diary_content.setText(info.content);
		publish_time.setText(info.createTime);
		// Appending "" makes setText take a string; an int alone would be read as a resource id.
		good.setText(info.likeCount + "");
		tv_comment.setText(info.commentCount + "");
		
		if (info == null ||  isOnCreat)
			return;
		
		// "1" means the diary has not been liked / faved yet
		if(!info.canLike.equals("1")){
			isLike=true;
			goodImg.setImageResource(R.drawable.diary_detail_good_yes);
		}
		else{
			isLike=false;
			goodImg.setImageResource(R.drawable.diary_detail_good_no);
		}
		if (!info.canFave.equals("1")){
			isFave=true;
			right.setText("已收藏");
		}
		else{
			isFave=false;
			right.setText("收藏");
		}
		// The comment and like buttons get listeners only here, so they do nothing before the
		// detail response.
		btn_comment.setOnClickListener(this);
		findViewById(R.id.btn_comment1).setOnClickListener(this);
		findViewById(R.id.btn_comment2).setOnClickListener(this);
		btn_good.setOnClickListener(this);
	}

	/**
	 * Result of removing a like. On success it lowers the count, shows the unliked icon and
	 * broadcasts the diary id so other screens can lower their count.
	 */
	private Handler delhandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			Object object = msg.obj;
			Log.d(TAG, "< image  upload return <msg.what : " + what + " >> << object : " + object);
			switch (what) {
			case 300:			
				if (CoupleManager.getInstance().doInterfaceSuccess(object) == 1) {
					// With likeCount 0, the decrement gives -1 and the next check clamps it back
					// to 0.
					info.likeCount--;
					if (info.likeCount < 0)
						info.likeCount = 0;
					good.setText(""+info.likeCount);
					isLike = false;
					goodImg.setImageResource(R.drawable.diary_detail_good_no);
					Intent intent = new Intent("com.get.qinglv.updateNUM_jian");
					intent.putExtra("id", info.id);
					sendBroadcast(intent);
				}
				break;
			}

			CoupleManager.getInstance().closeProgressDialog();
		}
	};
	/**
	 * Result of adding a like. Only doInterfaceSuccess returning 1 raises the count, switches the
	 * icon and broadcasts the diary id.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			Object object = msg.obj;
			Log.d(TAG, "< image  upload return <msg.what : " + what + " >> << object : " + object);
			switch (what) {
			case 300:

				int success = CoupleManager.getInstance().doInterfaceSuccess(object);
				if (success == 1) {
					isLike = true;
					info.likeCount++;
					good.setText(""+info.likeCount);
					goodImg.setImageResource(R.drawable.diary_detail_good_yes);

					Intent intent = new Intent("com.get.qinglv.updateNUM_add");
					intent.putExtra("id", info.id);
					sendBroadcast(intent);
				}
				break;
			}

			CoupleManager.getInstance().closeProgressDialog();
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_good: // 赞一下
			// isLike changes only when a response succeeds, so a second tap before the reply sends
			// the same request again.
			if(isLike){
				CoupleManager.getInstance().getDelDiary(this, info.id, delhandler);
			}else{
				CoupleManager.getInstance().getDiaryLike(this, info.id, handler);
			}
			break;
		case R.id.btn_comment: // 评论
		case R.id.btn_comment1:
		case R.id.btn_comment2:
			if (info != null) {

				// Commenting is refused when no bound partner is stored on the application.
				if (LoveApplication.getInstance().bindMemInfo == null){
					ToastUtil.showShortToast("绑定另一伴才能评论喔！");
				}else{
					// For a top-level comment, "id" and "diaryId" both carry the diary id; a reply
					// from onItemClick puts the comment's id in "id".
					startActivityForResult(new Intent(this, PublishCommentActivity.class).putExtra("id", info.id).putExtra("diaryId", info.id)
							.putExtra("refMemId", info.memId), 0x464);
				}
			}
			break;
		case R.id.tv_right: //收藏
			// The same favHandler handles both add and remove; which request goes out depends on
			// isFave.
			if(isFave){
				CoupleManager.getInstance().getDelFav(this, info.id, favHandler);
			}else{
				CoupleManager.getInstance().getFAV(this, info.id, favHandler);
			}
			break;
		case R.id.tv_right_share:
			if(info!=null){
				// The share link is built from the diary id.
				String url="http://www.lovediary.example/activities/share.htm?id=" + info.id;
				ShareManager.getInstance(DiaryDetailActivity.this).showOnekeyshare(null, "亲爱的", "[亲爱的APP]" + "  " + info.title, "http://img1.lovediary.example/images/icon.png", url, false);
			}
			break;
		}
	}

	private Handler listHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			Log.d(TAG, "7zui8she return handler ===> " + msg.obj);
			switch (msg.what) {
			case 300:
				// doCommentList turns the raw response into comment objects for this page.
				List<Diary_CommentInfo> list = CoupleManager.getInstance().doCommentList(msg.obj);
				// Page 1 replaces what the adapter holds.
				adapter.getCurrentList().clear();
				adapter.addLists(list);
				break;
			// Codes 500 and 520 only show a network-error toast.
			case 500:
			case 520:
				ToastUtil.showShortToast("网络异常");
				break;

			}

			CoupleManager.getInstance().closeProgressDialog();
		}
	};

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The partner check runs before the position check, so a tap on the header also shows the
		// toast when no partner is bound.
		if (LoveApplication.getInstance().bindMemInfo == null){
			ToastUtil.showShortToast("绑定另一伴才能评论喔！");
		}else
			if (position > 0) {
			try {
				// The header offset maps list positions to adapter indexes: position 3 with one
				// header reads item 2.
				final Diary_CommentInfo info = adapter.getCurrentList().get(position - commentListView.getHeaderViewsCount());
				Log.e("", "info: " + LoveApplication.getInstance().userInfo.id);
				// A comment whose nickname and memId both match the current user gets a delete
				// menu; any other comment opens a reply.
				if( info.nickName.equals(LoveApplication.getInstance().userInfo.nickName) && info.memId.equals(LoveApplication.getInstance().userInfo.id+"")){
					String[] items = { "删除" };
					IpAlert.showAlert(this, "", items, null, new IpAlert.OnAlertSelectId() {

						@Override
						public void onClick(int whichButton) {
							switch (whichButton) {
							case 0:
								// Keeps the target so delCommithandler knows which row to remove
								// once the server answers.
								delCommentInfo=info;
								CoupleManager.getInstance().getDelComment(DiaryDetailActivity.this, info.id, delCommithandler);
								break;
							default:
								break;
							}
						}
					});
				}
				else{
				startActivityForResult(
						new Intent(this, PublishCommentActivity.class).putExtra("diaryId", info.diaryId).putExtra("refMemId", info.memId)
								.putExtra("id", info.id).putExtra("name", info.nickName), 0x464);
				}
			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Holds the comment whose deletion is pending; cleared after a successful delete.
	 */
	private Diary_CommentInfo delCommentInfo=null;
	private Handler delCommithandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			Object object = msg.obj;
			Log.d(TAG, "< image  upload return <msg.what : " + what + " >> << object : " + object);
			switch (what) {
			case 300:
				int success = CoupleManager.getInstance().doInterfaceSuccess(object);
				if (success == 1){
					Intent intent = new Intent("com.get.qinglv.updateCommentNUM_jian");
					Log.e("", "delCommentInfo.id: "+delCommentInfo.id);
					// The broadcast carries the diary id, so listeners can lower that diary's
					// comment count.
					intent.putExtra("id", delCommentInfo.diaryId);
					sendBroadcast(intent);
					
					// Removes the stored object itself from the adapter's list, then redraws.
					adapter.getCurrentList().remove(delCommentInfo);
					adapter.notifyDataSetChanged();
					delCommentInfo=null;
				}
				break;
			}

			CoupleManager.getInstance().closeProgressDialog();
		}
	};

	
	private Handler favHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			int what = msg.what;
			Object object = msg.obj;
			Log.d(TAG, "< image  upload return <msg.what : " + what + " >> << object : " + object);
			switch (what) {
			case 300:
				int success = CoupleManager.getInstance().doInterfaceSuccess(object);
				if (success == 1) {
					// Flips the state only after success, so the label always matches the last
					// confirmed server change.
					isFave=isFave?false:true;
					if(isFave)
						right.setText("已收藏");
				else
				right.setText("收藏");
				}
				break;
			}

			CoupleManager.getInstance().closeProgressDialog();
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
