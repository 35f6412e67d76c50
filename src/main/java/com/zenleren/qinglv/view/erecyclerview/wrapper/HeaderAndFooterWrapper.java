package com.zenleren.qinglv.view.erecyclerview.wrapper;

import android.support.v7.widget.RecyclerView;

import com.zenleren.qinglv.view.recyclerview.HeaderAndFooterRecyclerViewAdapter;

/**
 * Header and footer wrapper of the erecyclerview adapters; the work is done by
 * HeaderAndFooterRecyclerViewAdapter.
 */
public class HeaderAndFooterWrapper extends HeaderAndFooterRecyclerViewAdapter {

    public HeaderAndFooterWrapper(RecyclerView.Adapter innerAdapter) {
        // Only the inner adapter is given; the second argument stays null.
        super(innerAdapter, null);
    }
}
