// Stand-in for Umeng community UI (com.umeng.common.ui), not served by any registry: a pull-to-refresh
// layout (SwipeRefreshLayout) around a list that also offers load-more: while setLoading(true) is on,
// reaching the list's last row calls OnLoadListener.onLoad once (again after the next setLoading).
package com.umeng.common.ui.widgets;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {
    public interface OnLoadListener {
        void onLoad();
    }

    protected AbsListView mAbsListView;
    private OnLoadListener mOnLoadListener;
    private boolean mLoading;
    private boolean mLoadCalled;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mAbsListView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof AbsListView) {
                    mAbsListView = (AbsListView) child;
                    mAbsListView.setOnScrollListener(this);
                    break;
                }
            }
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
        mLoadCalled = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mLoading && !mLoadCalled && mOnLoadListener != null && !isRefreshing()
                && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
            mLoadCalled = true;
            mOnLoadListener.onLoad();
        }
    }
}
