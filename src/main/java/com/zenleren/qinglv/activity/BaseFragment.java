/*
 * Base for fragments hosted by a BaseFragmentActivity. onCreate caches the host, onCreateView
 * inflates the subclass's layout into mRootView, and onViewCreated then calls initUi, initListener
 * and initData in that order. mHandler hides the host's loading dialog first, sends codes 9998 and
 * 9999 to handFailMsg, with 9999 also toasting a String payload, and sends everything else to
 * handleDefMessage. Header helpers search mRootView and return quietly when a view is absent.
 */
package com.zenleren.qinglv.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbDialogUtil;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.zenleren.qinglv.R;

public abstract class BaseFragment extends Fragment {

	public View mRootView;
	public BaseFragmentActivity mContext;
	public BaseFragmentHandler mHandler = new BaseFragmentHandler(this) {

		@Override
		public void dealMessage(Message msg) {
			mContext.hideInnerLoadView();

			switch (msg.what) {
		
			case 9998:
				handFailMsg(msg);
				break;
			case 9999:
				if (msg.obj != null && msg.obj instanceof String) {
				
					AbToastUtil.showToast(mContext, (String) msg.obj);
				}
				handFailMsg(msg);
				break;
			default:
				handleDefMessage(msg);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the host to be a BaseFragmentActivity; any other host throws
		// ClassCastException here.
		mContext = (BaseFragmentActivity) getActivity();// 放在onCreate里，此时能保证获得的Activity不为null
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		AbLogUtil.d(this.toString(), "====onViewCreated()===");
		if (view != null) {
			
			// Views are bound before listeners and data, so initListener and initData can use
			// fields that initUi set.
			initUi(view);
			initListener(view);
			initData(view);

		}
	}

	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so nothing is attached here and the fragment manager adds the
		// returned view; mRootView must exist before any header helper is called.
		mRootView = LayoutInflater.from(mContext).inflate(initLayoutId(), null);
		
		return mRootView;
	}
	
	/**
	 * 方法描述：获取资源Id
	 * @return
	 */
	public abstract int initLayoutId();
   
	public void displayInnerLoadView() {
		displayInnerLoadView("正在拼命加载中...");
	}

	public void displayToast(String text) {
		AbToastUtil.showToast(mContext, text);
	}

	public void displayToast(int resId) {
		AbToastUtil.showToast(mContext, resId);
	}

	public abstract void initUi(View view);

	public abstract void initListener(View view);

	public abstract void initData(View view);

	public abstract void handleDefMessage(Message msg);

	public void handFailMsg(Message msg) {
	}

	/**
	 * 方法描述：页面标题设置方法
	 * 
	 * @param text
	 * 
	 * @method
	 */
	public void setPageTitle(String text) {
		// Searches only this fragment's root view, so a title bar in the host activity is left
		// unchanged.
		TextView tv_title=(TextView) mRootView.findViewById(R.id.tv_title);
		if(tv_title!=null)tv_title.setText(text);
	}
	
	/**
	 * 顶部右侧图标
	 * 
	 * @param drawable
	 * @param onClickListener
	 */
	protected void setRightMenu(int drawable, View.OnClickListener onClickListener) {
		ImageView right = (ImageView) mRootView.findViewById(R.id.iv_right);
		if(right==null)return;
		right.setImageResource(drawable);
		right.setOnClickListener(onClickListener);
		right.setVisibility(View.VISIBLE);

	}
	/**
	 * 方法描述： 是否需要自定义回退按钮
	 * 
	 * @param onClickListener
	 * @method
	 */
	public void setBackBtnEnable(final View.OnClickListener onClickListener) {
		View btn = mRootView.findViewById(R.id.iv_back);
		if(btn==null)return;
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// With a null listener the back arrow falls back to the host's
						// onBackPressed.
						if (onClickListener != null)
							onClickListener.onClick(v);
						else
							mContext.onBackPressed();
					}
				});
		
	}
	
	/**
	 * 
	 * 方法描述： 头部右侧文字按钮
	 * 
	 * @param text
	 * @param onClickListener
	 * @method
	 */
	public void setHeadRightTxt(String text,final View.OnClickListener onClickListener) {
		TextView  btn = (TextView) mRootView.findViewById(R.id.tv_right);
		if(btn==null)return;
		btn.setText(text);
		btn.setVisibility(View.VISIBLE);
		// A null listener keeps whatever listener tv_right already had.
		if(onClickListener!=null)btn.setOnClickListener(onClickListener);
		
	}
	
	/**
	 * The dialog is shown on the host activity, and hideInnerLoadView and every mHandler message
	 * remove it through that same host.
	 */
	public void displayInnerLoadView(String loadMsg) {
		AbDialogUtil.showProgressDialog(mContext, 0, loadMsg);
	}
	

	public void hideInnerLoadView() {
		AbDialogUtil.removeDialog(mContext);
	}

	
}
