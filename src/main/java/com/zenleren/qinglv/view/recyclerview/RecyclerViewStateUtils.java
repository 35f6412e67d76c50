package com.zenleren.qinglv.view.recyclerview;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Reads and sets the state of the loading footer of a RecyclerView whose adapter is a
 * HeaderAndFooterRecyclerViewAdapter.
 */
public class RecyclerViewStateUtils {

    /**
     * Shows the footer in the given state, adding it first if needed. A list shorter than one page
     * gets no footer. The listener is called when the footer is tapped in the error state.
     */
    public static void setFooterViewState(Activity instance, RecyclerView recyclerView, int pageSize,
                                          RecyclerViewLoadingFooter.State state, final View.OnClickListener errorListener) {
        // No footer is created or changed for a null or finishing activity.
        if (instance == null || instance.isFinishing()) {
            return;
        }
        RecyclerView.Adapter outer = recyclerView.getAdapter();
        if (!(outer instanceof HeaderAndFooterRecyclerViewAdapter)) {
            return;
        }
        HeaderAndFooterRecyclerViewAdapter adapter = (HeaderAndFooterRecyclerViewAdapter) outer;
        // Only inner items are compared with pageSize. With a pageSize of 0 or less, the footer is
        // always set.
        if (adapter.getInnerAdapter().getItemCount() < pageSize) {
            return;
        }
        // The first footer must be a RecyclerViewLoadingFooter, or this cast throws.
        RecyclerViewLoadingFooter footer = (RecyclerViewLoadingFooter) adapter.getFooterView();
        if (footer == null) {
            footer = new RecyclerViewLoadingFooter(instance);
            adapter.addFooterView(footer);
        }
        footer.setState(state);
        // The retry listener is removed in every other state, so a tap on a loading or end footer
        // does nothing.
        if (state == RecyclerViewLoadingFooter.State.NetWorkError) {
            footer.setOnClickListener(errorListener);
        } else {
            footer.setOnClickListener(null);
        }
        // Scrolls to the last row, the footer, so that its new state can be seen.
        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
    }

    /**
     * Normal when there is no loading footer.
     */
    public static RecyclerViewLoadingFooter.State getFooterViewState(RecyclerView recyclerView) {
        RecyclerView.Adapter outer = recyclerView.getAdapter();
        if (outer instanceof HeaderAndFooterRecyclerViewAdapter) {
            View footer = ((HeaderAndFooterRecyclerViewAdapter) outer).getFooterView();
            if (footer instanceof RecyclerViewLoadingFooter) {
                return ((RecyclerViewLoadingFooter) footer).getState();
            }
        }
        return RecyclerViewLoadingFooter.State.Normal;
    }

    /**
     * This overload never adds a footer. It updates only one that already exists, with no activity
     * or page-size check.
     */
    public static void setFooterViewState(RecyclerView recyclerView, RecyclerViewLoadingFooter.State state) {
        RecyclerView.Adapter outer = recyclerView.getAdapter();
        if (outer instanceof HeaderAndFooterRecyclerViewAdapter) {
            View footer = ((HeaderAndFooterRecyclerViewAdapter) outer).getFooterView();
            if (footer instanceof RecyclerViewLoadingFooter) {
                ((RecyclerViewLoadingFooter) footer).setState(state);
            }
        }
    }
}
