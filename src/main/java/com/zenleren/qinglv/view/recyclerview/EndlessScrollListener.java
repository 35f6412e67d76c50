package com.zenleren.qinglv.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Calls onLoadNextPage while the user scrolls down onto the last item, without waiting for the
 * list to come to rest.
 */
public class EndlessScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        // Only downward scrolls (dy > 0) count, so scrolling up or a layout pass with dy 0 never
        // loads.
        if (dy <= 0 || lm == null || lm.getChildCount() == 0) {
            return;
        }
        // This fires on every downward scroll step while the last item shows, so onLoadNextPage
        // must ignore calls made while a load is running.
        if (EndlessRecyclerOnScrollListener.lastVisiblePosition(lm) >= lm.getItemCount() - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    public void onLoadNextPage(View view) {
    }
}
