package com.zenleren.qinglv.view.erecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zenleren.qinglv.view.erecyclerview.base.ViewHolder;

import java.util.List;

/**
 * RecyclerView adapter with one row layout: convert gets the holder, the item and the holder's
 * position in the adapter the RecyclerView shows (which counts a wrapper's headers).
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses mLayoutId; viewType is ignored.
        return ViewHolder.createViewHolder(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // mDatas is indexed by this adapter's own position. The position handed to convert can be
        // larger by the number of headers a wrapper puts in front.
        convert(holder, mDatas.get(position), holder.getAdapterPosition());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    protected abstract void convert(ViewHolder holder, T t, int position);
}
