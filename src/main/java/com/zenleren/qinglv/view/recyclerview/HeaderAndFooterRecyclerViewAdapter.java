/*
 * Presents headers, then the wrapped adapter's items, then footers, as one list. Inner positions
 * are shifted by the header count in both directions: the observer forwards the inner adapter's
 * change events with that offset added, and binding subtracts it before delegating. Header and
 * footer rows get view types from two reserved negative ranges, which onCreateViewHolder maps back
 * to the stored views. The optional empty view is updated on every change that can alter the inner
 * item count.
 */
package com.zenleren.qinglv.view.recyclerview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an adapter with header and footer views, and shows an empty view while the wrapped
 * adapter has no items. The RecyclerView passed in is the one the wrapper is meant for.
 */
public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types count up from Integer.MIN_VALUE and footer types from MIN_VALUE/2, so inner
     * view types must lie outside these ranges. The two ranges stay apart while there are fewer
     * than 2^30 headers.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE / 2;

    private RecyclerView.Adapter mInnerAdapter;
    private List<View> mHeaderViews = new ArrayList<>();
    private List<View> mFooterViews = new ArrayList<>();
    private View mEmptyView;

    /**
     * Registered on the inner adapter in the constructor; each inner notification is re-issued on
     * this adapter with positions the RecyclerView can use.
     */
    private RecyclerView.AdapterDataObserver mObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // For example, with 2 headers, inner position 0 is outer position 2.
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Moves are not remapped piece by piece; a full refresh is issued instead.
            notifyDataSetChanged();
        }
    };

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter, RecyclerView recyclerView) {
        mInnerAdapter = innerAdapter;
        mInnerAdapter.registerAdapterDataObserver(mObserver);
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return mInnerAdapter;
    }

    public void addHeaderView(View header) {
        mHeaderViews.add(header);
        // A full refresh is used because a new header shifts every inner position.
        notifyDataSetChanged();
    }

    public void addFooterView(View footer) {
        mFooterViews.add(footer);
        notifyDataSetChanged();
    }

    public View getFooterView() {
        // Only the first footer is returned, and RecyclerViewStateUtils casts it to the loading
        // footer.
        return mFooterViews.isEmpty() ? null : mFooterViews.get(0);
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public void setEmptyView(View emptyView) {
        // A replaced empty view is hidden so it does not stay on screen.
        if (mEmptyView != null && mEmptyView != emptyView) {
            mEmptyView.setVisibility(View.GONE);
        }
        mEmptyView = emptyView;
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (mEmptyView == null) {
            return;
        }
        boolean empty = mInnerAdapter.getItemCount() == 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return mHeaderViews.size() + mInnerAdapter.getItemCount() + mFooterViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = mHeaderViews.size();
        int inner = mInnerAdapter.getItemCount();
        if (position < headers) {
            // With 2 headers and 3 inner items, positions 0 and 1 get MIN_VALUE and MIN_VALUE+1,
            // positions 2 to 4 use the inner types, and position 5 gets MIN_VALUE/2.
            return TYPE_HEADER + position;
        }
        if (position < headers + inner) {
            return mInnerAdapter.getItemViewType(position - headers);
        }
        return TYPE_FOOTER + position - headers - inner;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Decodes a reserved type back into the index of its header or footer view; the same View
        // instance is wrapped each time that type is created.
        if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
            return new FixedHolder(mHeaderViews.get(viewType - TYPE_HEADER));
        }
        if (viewType >= TYPE_FOOTER && viewType < TYPE_FOOTER + mFooterViews.size()) {
            return new FixedHolder(mFooterViews.get(viewType - TYPE_FOOTER));
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headers = mHeaderViews.size();
        // Headers and footers are ready-made views, so only inner positions are bound.
        if (position >= headers && position < headers + mInnerAdapter.getItemCount()) {
            mInnerAdapter.onBindViewHolder(holder, position - headers);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) lm;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int headers = mHeaderViews.size();
                    // On a grid, headers and footers span the full row, while inner items take one
                    // span each.
                    boolean fixed = position < headers || position >= headers + mInnerAdapter.getItemCount();
                    return fixed ? grid.getSpanCount() : 1;
                }
            });
        }
    }

    static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
