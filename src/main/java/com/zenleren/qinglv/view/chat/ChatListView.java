/*
 * Extends ListView with a header whose height follows a downward pull at the top and a footer text
 * row for loading more. Touch moves resize the header, and on release it either locks at
 * mRefreshHeight and calls onRefresh or collapses. mRefreshing and mLoading block each other and
 * stay set until stopRefresh or stopLoadMore is called once the work ends. The footer starts
 * loading on tap, or when the list comes to rest with its last row visible.
 */
package com.zenleren.qinglv.view.chat;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with pull-down to refresh (a header that grows as the list is pulled past its top and
 * calls onRefresh when released far enough) and load-more (a footer that calls onLoadMore when
 * tapped or scrolled into view).
 */
public class ChatListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The header grows by the finger distance divided by this ratio, so a 90 px pull adds 50 px.
     */
    private static final float PULL_RATIO = 1.8f;
    private final LinearLayout mHeader;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    private final TextView mFooter;
    /**
     * 60 dp: a release at or past this height starts a refresh, and the header is held at this
     * height while refreshing.
     */
    private final int mRefreshHeight;
    private IXListViewListener mListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = true;
    private boolean mRefreshing;
    private boolean mLoading;
    private boolean mFooterAdded;
    /**
     * -1 means no previous touch point is known for the current gesture.
     */
    private float mLastY = -1;

    public ChatListView(Context context) {
        this(context, null);
    }

    public ChatListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = context.getResources().getDisplayMetrics().density;
        mRefreshHeight = (int) (60 * dp);
        mHeader = new LinearLayout(context);
        mHeader.setOrientation(LinearLayout.VERTICAL);
        mHeader.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setTextColor(Color.GRAY);
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextColor(Color.GRAY);
        mHeaderTime.setTextSize(12);
        mHeader.addView(mHeaderHint);
        mHeader.addView(mHeaderTime);
        // Height 0 keeps the header hidden until a pull resizes it.
        mHeader.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeader, null, false);
        mFooter = new TextView(context);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setTextColor(Color.GRAY);
        mFooter.setMinHeight((int) (48 * dp));
        mFooter.setText("查看更多");
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer is added only once, ahead of the first adapter, however often setAdapter is
        // called.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooter, null, false);
            mFooter.setVisibility(mPullLoadEnable ? VISIBLE : GONE);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (!enable) {
            // Collapses any header that is shown; a refresh already running is left running.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooter.setVisibility(enable ? VISIBLE : GONE);
        mFooter.setText("查看更多");
    }

    public void setRefreshTime(String time) {
        mHeaderTime.setText(time);
    }

    public void stopRefresh() {
        mRefreshing = false;
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        mLoading = false;
        mFooter.setText("查看更多");
    }

    private void startLoadMore() {
        // Ignored while disabled, while already loading, or during a refresh.
        if (!mPullLoadEnable || mLoading || mRefreshing) {
            return;
        }
        mLoading = true;
        mFooter.setText("正在加载...");
        if (mListener != null) {
            mListener.onLoadMore();
        }
    }

    private int headerHeight() {
        return mHeader.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) mHeader.getLayoutParams();
        // Negative heights from an upward drag are clamped to 0.
        lp.height = Math.max(0, height);
        mHeader.setLayoutParams(lp);
        if (!mRefreshing) {
            // The hint switches to the release text once the header reaches the refresh threshold;
            // during a refresh the text set on release stays.
            mHeaderHint.setText(lp.height >= mRefreshHeight ? "松开刷新" : "下拉刷新");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move may arrive without a down seen here; it then starts from its own position
                // with a delta of 0.
                if (mLastY < 0) {
                    mLastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mPullRefreshEnable && !mRefreshing && getFirstVisiblePosition() == 0
                        && (headerHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight(headerHeight() + (int) (deltaY / PULL_RATIO));
                    // Keeps the list pinned at its first row, and returning true skips ListView's
                    // own scrolling for this move.
                    setSelection(0);
                    return true;
                }
                break;
            // Up, cancel and any other action end the pull.
            default:
                mLastY = -1;
                if (!mRefreshing && headerHeight() > 0) {
                    // A header pulled to 60 dp or more starts a refresh; a shorter one collapses.
                    if (mPullRefreshEnable && headerHeight() >= mRefreshHeight) {
                        mRefreshing = true;
                        setHeaderHeight(mRefreshHeight);
                        mHeaderHint.setText("正在刷新...");
                        if (mListener != null) {
                            mListener.onRefresh();
                        }
                    } else {
                        setHeaderHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && mPullLoadEnable && getAdapter() != null
                && getLastVisiblePosition() >= getAdapter().getCount() - 1 && getFirstVisiblePosition() > 0) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
