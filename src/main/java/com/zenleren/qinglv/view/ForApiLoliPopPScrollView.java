/*
 * A NestedScrollView that tells the comment lists in CommentDetailActivity's static fragments
 * (commentAllFrg and commentOnlyFrg) about its own scroll state. When the view reaches the bottom
 * it reports state 0 to both lists. When a vertical drag goes past the system touch slop it
 * reports state 1 and takes over the gesture. The fragments are read from static fields at event
 * time, so each one that is null is skipped.
 */
package com.zenleren.qinglv.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zenleren.qinglv.activity.complains.circle.CommentDetailActivity;

/**
 * 将滚动状态分发给评论列表的NestedScrollView
 */
public class ForApiLoliPopPScrollView extends NestedScrollView {

	public ForApiLoliPopPScrollView(Context context) {
		super(context);
		// The touch slop is read per context, so it scales with screen density;
		// onInterceptTouchEvent uses it as the drag threshold.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}
	public ForApiLoliPopPScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public ForApiLoliPopPScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}


	@Override
	public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {

		return super.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
	}

	@Override
	protected void onScrollChanged(final int l, final int t, int oldl, final int oldt) {
		// The last child's bottom minus (view height + scrollY) is how much content lies below the
		// viewport. For example, bottom 2000, height 800, scrollY 1200 gives 0, which counts as
		// the bottom.
		View view = (View) getChildAt(getChildCount() - 1);
		int d = view.getBottom();
		d -= (getHeight() + getScrollY());
		if (d == 0) {
			// 滚动到底部，通知评论列表
			new Thread(){
				@Override
				public void run() {
					// Posted through this view to the UI thread; the fragments are checked
					// for null below.
					ForApiLoliPopPScrollView.this.post(new Runnable() {
						@Override
						public void run() {
							if(CommentDetailActivity.commentAllFrg != null&&CommentDetailActivity.commentAllFrg.circle_comment_rv!=null) {
								CommentDetailActivity.commentAllFrg.mOnScrollListener.onScrollStateChanged(CommentDetailActivity.commentAllFrg.circle_comment_rv, 0);

							}
							if(CommentDetailActivity.commentOnlyFrg != null&&CommentDetailActivity.commentOnlyFrg.circle_comment_rv!=null) {
								CommentDetailActivity.commentOnlyFrg.mOnScrollListener.onScrollStateChanged(CommentDetailActivity.commentOnlyFrg.circle_comment_rv, 0);

							}
						}
					});
				}
			}.start();

		} else {
			// super.onScrollChanged runs only when the view is not at the bottom.
			super.onScrollChanged(l, t, oldl, oldt);
		}
	}

	private int downY, downX;
	private int mTouchSlop;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Raw screen coordinates are used, so the distance stays correct while the view
				// itself scrolls.
				downX = (int) e.getRawX();
				downY = (int) e.getRawY();
				break;
			case MotionEvent.ACTION_MOVE: {
				int moveY = (int) e.getRawY();
				//拖动方向
				int flag =  moveY - downY;
				// This turns the signed difference into its absolute value. For example, down at
				// 100 and move to 90 gives -10, then 10.
				if (flag <= 0) {
					flag = downY- moveY;
				}
				// With a slop of 8, a 10px move crosses the threshold: both lists get state 1 and
				// this view intercepts the rest of the gesture.
				if (flag > mTouchSlop) {
					if(CommentDetailActivity.commentAllFrg != null)
						CommentDetailActivity.commentAllFrg.mOnScrollListener.onScrollStateChanged(CommentDetailActivity.commentAllFrg.circle_comment_rv, 1);
					if(CommentDetailActivity.commentOnlyFrg != null)
						CommentDetailActivity.commentOnlyFrg.mOnScrollListener.onScrollStateChanged(CommentDetailActivity.commentOnlyFrg.circle_comment_rv, 1);

					return true;
				}
			}
			break;
		}
		return super.onInterceptTouchEvent(e);
	}
}
