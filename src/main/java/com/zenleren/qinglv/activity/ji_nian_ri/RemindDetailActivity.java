/*
 * Shows one memorial-day record passed in the launching Intent and lets the user edit it, delete
 * it, share it or change its background image, then reports changes back to the caller. initUi
 * reads the MarkDayDetailBean extra, fills the title, content and count labels from it, builds the
 * menu, and sends a query that is given mHandler. Results for this screen arrive as messages in
 * handleDefMessage. A background change runs from the picture popup to a MSG_TO_UPLOAD_PIC
 * message, then an upload, then a server call with the uploaded name. Both deletion and a
 * successful edit set RESULT_OK and finish.
 */
package com.zenleren.qinglv.activity.ji_nian_ri;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenleren.qinglv.Constant;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.bean.jinianri.MarkDayBean;
import com.zenleren.qinglv.bean.jinianri.MarkDayDetailBean;
import com.zenleren.qinglv.imagecache.ImageLoaderHelper;
import com.zenleren.qinglv.manager.CoupleManager;
import com.zenleren.qinglv.request_new.jinianri.DelMarkDayRequest;
import com.zenleren.qinglv.request_new.jinianri.QueryMarkDayRequest;
import com.zenleren.qinglv.share.SharePopupWindow;
import com.zenleren.qinglv.util.ALIOSS_Util;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.dialog.DialogBase;
import com.zenleren.qinglv.view.picselect.OnSinglePicSelectedListener;
import com.zenleren.qinglv.view.picselect.SelectPicPopupWindow;

/**
 * 提醒内容详细页面
 * 
 */
public class RemindDetailActivity extends BaseFragmentActivity {

	/**
	 * Posted by upLoadBgImg with the chosen local image path in obj; handleDefMessage reacts by
	 * starting the upload.
	 */
	public static final int MSG_TO_UPLOAD_PIC = 201;
	/**
	 * Set in initUi from the Intent. Its id drives the query, delete, background update and share
	 * link, so every menu action relies on initUi having run.
	 */
	private MarkDayDetailBean mMarkDayDetailBean;
	/**
	 * Rebuilt on every menu tap; each item listener dismisses the current popup through this field
	 * before acting.
	 */
	private PopupWindow mMenuPopWindow;
	/**
	 * Filled first from the Intent bean and overwritten when a message carrying a MarkDayBean
	 * arrives.
	 */
	private TextView mBgContent;
    private ImageView mBgView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_remind_detail);
		setBackBtnEnable(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
	}

	@Override
	public void handleDefMessage(Message msg) {
		// Codes other than the four below are ignored.
		switch (msg.what) {
		//查询
		case 172:
			hideInnerLoadView();
			if (msg.obj != null) {
				// Only content and the date prefix of markDay are taken from the reply;
				// mMarkDayDetailBean itself is not updated.
				MarkDayBean mEditBean = (MarkDayBean) msg.obj;
				mBgContent.setText(mEditBean.content);
				// substring(0, 10) would throw on shorter text, so a shorter markDay keeps the
				// title set in initUi. A value such as yyyy-MM-dd followed by a time is cut to its
				// yyyy-MM-dd part.
				if (mEditBean.markDay.length() >= 10) {
					setPageTitle(mEditBean.markDay.substring(0, 10));
				}
			}
			break;
			//更新背景图   
		case MSG_TO_UPLOAD_PIC: {
			String imagePath = (String) msg.obj;
			// This loading view is hidden by the upload failure branch or when message 300
			// arrives.
			displayInnerLoadView();
			// Upload runs before the server call so that the server only ever receives the name
			// returned by the upload; a failed upload hides the loading view and says so.
			new ALIOSS_Util(this, imagePath, new ALIOSS_Util.OSSCallback() {
				@Override
				public void onSuccess(String imagePath) {
					// The callback's imagePath shadows the outer local path and holds the name
					// returned by the upload; the reply goes to mHandler.
					CoupleManager.getInstance().uploadImgNameMemorial("updateMemorialDayBackGround.open", imagePath, mMarkDayDetailBean.getId(), mHandler);
				}
				
				@Override
				public void onFailure(String error) {
					hideInnerLoadView();
					ToastUtil.showShortToast("上传失败");
				}
			});
				break;
		}
		case 300:
			hideInnerLoadView();
			break;
		case 176:   //删除
			// The caller receives RESULT_OK before this screen closes.
			setResult(RESULT_OK);
			finish();
			break;
		}

	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initListener() {
	}

	@Override
	public void initUi() {
		// Callers must supply this extra. Without it, mMarkDayDetailBean is null and the getId
		// call below fails.
		mMarkDayDetailBean = (MarkDayDetailBean) getIntent().getSerializableExtra("MarkDayDetailBean");
		// With an empty id, no query is sent and the screen shows only the Intent data.
		if (!TextUtils.isEmpty(mMarkDayDetailBean.getId())) {
			//请求数据
			new QueryMarkDayRequest(mHandler).sendRequest(mMarkDayDetailBean.getId());
		}
		setPageTitle(mMarkDayDetailBean.getMarkDayFmt());
		final View headTitle =  findViewById(R.id.title);
		headTitle.setBackgroundColor(getResources().getColor(R.color.transparent));
		mBgView = (ImageView) findViewById(R.id.iv_bg);
		// The placeholder stays as the view background. ImageLoaderHelper also falls back to it
		// while loading or when loading fails.
		mBgView.setBackgroundResource(R.drawable.bg_diary);
		if (!TextUtils.isEmpty(mMarkDayDetailBean.getBackGroundImg())) {
			mBgView.setImageResource(R.drawable.bg_diary);
			ImageLoaderHelper.displayImage(mMarkDayDetailBean.getBackGroundImg(), mBgView,
					R.drawable.bg_diary);
		}
		mBgContent = (TextView) findViewById(R.id.tv_remind_content);
		mBgContent.setText(mMarkDayDetailBean.getContent());
		
		// tvUint keeps its layout text in every branch that does not set it.
		final TextView tvDays = (TextView) findViewById(R.id.tv_remainDays);
		TextView tvUint = (TextView) findViewById(R.id.tv_uint);
		TextView tvTag = (TextView) findViewById(R.id.tv_tag);
		
		// Label choice. No anniversary: remainDays empty shows memorialDays with "已经", otherwise
		// remainDays with "还有". Anniversary other than "0", for example "2": shows 2, "已经" and
		// "周年". Anniversary "0" with remainDays "0": the count is hidden and the labels read
		// "就是今天". Any other case shows memorialDays with "已经".
		if (TextUtils.isEmpty(mMarkDayDetailBean.getAnniversary())) {
			if (TextUtils.isEmpty(mMarkDayDetailBean.getRemainDays())) {
				tvDays.setText(mMarkDayDetailBean.getMemorialDays());
				tvTag.setText("已经");
			} else {
				tvDays.setText(mMarkDayDetailBean.getRemainDays());
				tvTag.setText("还有");
			}
		} else {
			if (!mMarkDayDetailBean.getAnniversary().equals("0")) {
				tvDays.setText(mMarkDayDetailBean.getAnniversary());
				tvTag.setText("已经");
				tvUint.setText("周年");
			} else {
				if (!TextUtils.isEmpty(mMarkDayDetailBean.getRemainDays()) && mMarkDayDetailBean.getRemainDays().equals("0")) {
					tvDays.setVisibility(View.GONE);
					tvTag.setText("就是");
					tvUint.setText("今天");
				} else {
					tvDays.setText(mMarkDayDetailBean.getMemorialDays());
					tvTag.setText("已经");
				}
			}
		}
		setRightMenu(R.drawable.icon_menu1, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The popup and its listeners are built anew on each tap, so the type check below
				// always uses the current bean.
				View mPopWindowView = getLayoutInflater().inflate(R.layout.pop_listview, null);
				mMenuPopWindow = new PopupWindow(mPopWindowView, LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				mMenuPopWindow.setOutsideTouchable(true);
				// A background drawable is set so that setOutsideTouchable can dismiss the popup
				// when the user touches outside it.
				mMenuPopWindow.setBackgroundDrawable(new ColorDrawable(0));
				mMenuPopWindow.showAtLocation(headTitle,
						Gravity.RIGHT | Gravity.TOP, 10, 180);

				final TextView edit_btn = (TextView) mPopWindowView.findViewById(R.id.edit_btn);
				edit_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mMenuPopWindow.dismiss();
						edit();
					}
				});
				
				final TextView delete_btn = (TextView) mPopWindowView.findViewById(R.id.delete_btn);
				delete_btn.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						mMenuPopWindow.dismiss();
						delete();
					}
				});
				
				TextView share_btn = (TextView) mPopWindowView.findViewById(R.id.share_btn);
				share_btn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mMenuPopWindow.dismiss();
						share();
					}
				});
				
				final TextView bg_btn = (TextView) mPopWindowView.findViewById(R.id.bg_btn);
				bg_btn.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mMenuPopWindow.dismiss();
						upLoadBgImg();
					}
				});
				
				// An empty markDayType counts as 0 and keeps every item. Non-numeric text makes
				// parseInt throw.
				int type = 0;
				if (!StringTools.isEmp(mMarkDayDetailBean.getMarkDayType())) {
					type = Integer.parseInt(mMarkDayDetailBean.getMarkDayType());
				}
				// For types 9 through 11, only share stays. Edit, delete and background are
				// hidden, together with their three divider lines.
				if (type >= 9 && type <= 11) {
					edit_btn.setVisibility(View.GONE);
					delete_btn.setVisibility(View.GONE);
					bg_btn.setVisibility(View.GONE);
					mPopWindowView.findViewById(R.id.line1).setVisibility(View.GONE);
					mPopWindowView.findViewById(R.id.line2).setVisibility(View.GONE);
					mPopWindowView.findViewById(R.id.line3).setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Kept so that onActivityResult can forward picture results to the popup that asked for them.
	 */
	private SelectPicPopupWindow spp;
	private void upLoadBgImg() {
		spp = new SelectPicPopupWindow(this);
		spp.setDefaultVisialbe(View.VISIBLE);
		spp.showSelect(mBgView, new OnSinglePicSelectedListener() {
            @Override
            public void chooseSelect(String path) {
                if (!TextUtils.isEmpty(path)) {
                	Message msg = mHandler.obtainMessage();
                	msg.obj = path;
                	msg.what = MSG_TO_UPLOAD_PIC;
					mHandler.sendMessage(msg);
                    ImageLoaderHelper.displayImage((path.startsWith("file://") ? path : "file://" + path), mBgView, R.drawable.bg_diary);
                } else {
                    mBgView.setImageResource(R.drawable.bg_diary);
                    onEvent("chagneBackgroud");
                }
            }
        });
	}
	
	private void delete() {
		// The cancel button has no listener. Only confirming sends the delete request and shows
		// the loading view; message 176 then ends the screen.
		new DialogBase(this).defSetContentTxt(getResources().getString(R.string.delete_message)).defSetCancelBtn("取消", R.color.color_txt_blue, null)
		.defSetConfirmBtn("删除", new DialogBase.OnButtonClickListener() {
			@Override
			public void onClick(DialogBase dialog) {
				new DelMarkDayRequest(mHandler).sendRequest(mMarkDayDetailBean.getId());
				displayInnerLoadView();
			}
		}).show();
	}

	private void edit() {
		// The same bean is passed to the editor. A RESULT_OK reply for request 102 makes this
		// screen close as well, because its data is now stale.
		Intent intent = new Intent(this, CalendarAddActivity.class);
		intent.putExtra("MarkDayDetailBean", mMarkDayDetailBean);
		startActivityForResult(intent, 102);
	}
	
	private void share() {
		// Builds HOST_URL + "memorial_day_share.htm?id=<id>&type=<type>". For example, id 15 with
		// type 2 gives "...memorial_day_share.htm?id=15&type=2".
		StringBuffer sb = new StringBuffer();
        sb.append(Constant.HOST_URL).append("memorial_day_share.htm?").append("id=").append(mMarkDayDetailBean.getId()).append("&").append("type=").append(mMarkDayDetailBean.getType());

        View center_layout = findViewById(R.id.mark_day_content_layout);
		new SharePopupWindow(this, sb.toString(), "亲爱的，一起记住每个重要的日子", mMarkDayDetailBean.getContent())
        .showAtLocation(center_layout, Gravity.CENTER, 0, 0);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are dropped, including those for the picture popup. All
		// request codes except 102 are forwarded to spp, if one exists.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 102:
				setResult(RESULT_OK);
				finish();
				break;
		    default:
		    	if (spp != null) {
					spp.onActivityResult(requestCode, resultCode, data);
				}
			}
		}
	}
}
