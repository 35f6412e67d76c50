/*
 * Checks for the end of the list only when scrolling stops. Once the list is idle with children
 * laid out and the last visible position reaches the final item, it calls onLoadNextPage, which
 * subclasses override. lastVisiblePosition is shared with EndlessScrollListener.
 */
package com.zenleren.qinglv.view.recyclerview;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

/**
 * Calls onLoadNextPage when the list comes to rest with its last item visible.
 */
public class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // An empty layout has nothing visible, so no page is requested.
        if (newState != RecyclerView.SCROLL_STATE_IDLE || lm == null || lm.getChildCount() == 0) {
            return;
        }
        if (lastVisiblePosition(lm) >= lm.getItemCount() - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    /**
     * A staggered grid reports one last position per span, so the largest is taken; spans showing
     * 8 and 9 give 9. Any other layout manager is treated as already at the end.
     */
    static int lastVisiblePosition(RecyclerView.LayoutManager lm) {
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            int max = -1;
            for (int p : ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null)) {
                max = Math.max(max, p);
            }
            return max;
        }
        return lm.getItemCount() - 1;
    }

    public void onLoadNextPage(View view) {
    }
}
