/*
 * Wraps a vertical RecyclerView, inflated from a layout, inside a swipe-to-refresh container and
 * asks a listener for more data when the user scrolls down near the end. init inflates the view,
 * installs a LinearLayoutManager and adds a scroll listener. onScrolled sets the loading flag,
 * records a position and calls onLoadMore. The caller then answers with notifyMoreFinish, which
 * reports an insertion and clears the flag, or with notifyRefreshFinish after a pull-to-refresh.
 * An adapter must be set through setRecycleAdapter before any scroll, since onScrolled reads the
 * adapter's item count.
 */
package com.zenleren.qinglv.view.erecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zenleren.qinglv.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class AutoRecycleView extends SwipeRefreshLayout {

    /**
     * Gates auto loading. It is turned off by notifyMoreFinish(false) or
     * setAutoLoadMoreEnable(false), and turned back on by notifyRefreshFinish.
     */
    private boolean mIsFooterEnable = true;
    /**
     * Blocks repeated onLoadMore calls while a load is pending. It is set before the listener runs
     * and cleared only in notifyMoreFinish or through setLoadingMore(false).
     */
    private boolean mIsLoadingMore;
    /**
     * notifyMoreFinish reports its insertion at this index plus one.
     */
    private int mLoadMorePosition;
    private LoadMoreListener mListener;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerView;

    public AutoRecycleView(final Context context) {
        super(context);
        init(context);
    }

    public AutoRecycleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }



    void init(Context context){
        // With a null root, the inflated layout is not attached here; addView below attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.recy_layout,null,true);
        recyclerView = (RecyclerView) view.findViewById(R.id.complains_circle_list);
        setColorSchemeColors(Color.parseColor("#ff66ccff"),Color.parseColor("#00acff"),Color.parseColor("#68C270"),Color.parseColor("#4ebcd3"));
        //如有需求自行调用recyclerView对象调用相关方法
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        AutoRelativeLayout.LayoutParams recycleParams = new AutoRelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        recyclerView.setLayoutParams(recycleParams);
        linearLayoutManager = new LinearLayoutManager(context,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);
        addView(view);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loading triggers only on downward scrolls, and only with a listener set, auto
                // loading enabled and no load pending.
                if (mListener != null && mIsFooterEnable&&!mIsLoadingMore&&dy>0) {
                    int lastVisiblePosition = getLastVisiblePosition();
                    int itemCount = recyclerView.getAdapter().getItemCount();
                    // short lists load at the last item, longer ones 10 items ahead
                    if(itemCount  < 20){
                        if (lastVisiblePosition + 1  == itemCount) {
                            setLoadingMore(true);
                            // Worked case: with 15 items and a last visible position of 14, 14 + 1
                            // == 15 fires the load, and the position recorded is 14.
                            mLoadMorePosition = lastVisiblePosition;
                            mListener.onLoadMore();
                        }
                    }else {
                        // For example, with 30 items, loading fires once the last visible position
                        // reaches 20 or beyond.
                        if (lastVisiblePosition + 10  >= itemCount) {
                            setLoadingMore(true);
                            // The last index is recorded, so the later insertion is reported at
                            // itemCount.
                            mLoadMorePosition = itemCount - 1;
                            mListener.onLoadMore();
                        }
                    }
                }

            }
        });
    }

    /**
     * init always installs a LinearLayoutManager, so the fallback branch runs only if another
     * manager is set later; it then treats the last item as visible.
     */
    private int getLastVisiblePosition(){
        if(recyclerView.getLayoutManager() instanceof LinearLayoutManager)
           return((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        else
            return recyclerView.getLayoutManager().getItemCount() - 1;
    }

    public void setLoadMoreListener(final LoadMoreListener listener) {
        mListener = listener;
    }

    public void setLoadingMore(final boolean loadingMore) {
        mIsLoadingMore = loadingMore;
    }

    /**
     * Rebinds every item, re-enables auto loading and hides the refresh spinner if it is showing.
     */
    public void notifyRefreshFinish() {
        recyclerView.getAdapter().notifyDataSetChanged();
        mIsFooterEnable = true;
        if(isRefreshing())
            setRefreshing(false);
    }

    public void notifyMoreFinish(final boolean enable) {
        setAutoLoadMoreEnable(enable);
        // Reports one inserted item just past the recorded position.
        recyclerView.getAdapter().notifyItemInserted(mLoadMorePosition + 1);
        mIsLoadingMore = false;
    }

    public void setAutoLoadMoreEnable(final boolean enable) {
        mIsFooterEnable = enable;
    }

    public void setRecycleAdapter(RecyclerView.Adapter<RecyclerViewHolder> listAdapter) {
        recyclerView.setAdapter(listAdapter);
    }

    public interface LoadMoreListener {
        void onLoadMore();
    }

}
