/*
 * Adapts a list to a RecyclerView while leaving the row layout and the binding to subclasses.
 * onCreateViewHolder inflates the layout that getItemLayoutId picks for the view type, wraps it in
 * a RecyclerViewHolder and attaches the tap handlers once per holder. onBindViewHolder passes each
 * bind on to bindData. The listener fields are read when a tap happens, not when the row is built,
 * so they may be set or replaced after rows exist.
 */
package com.zenleren.qinglv.view.erecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list: subclasses give the row layout and bind one item; taps and
 * long taps on a row go to the registered listeners with the row's position.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    /**
     * Counted by getItemCount. A null list gives zero rows, so no bind runs against it.
     */
    protected List<T> mData;
    protected Context mContext;
    protected OnItemClickListener mClickListener;
    protected OnItemLongClickListener mLongClickListener;

    public BaseRecyclerAdapter(Context ctx, List<T> list) {
        mContext = ctx;
        mData = list;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent so the layout's size params apply, but not attached, since
        // RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(getItemLayoutId(viewType), parent, false);
        final RecyclerViewHolder holder = new RecyclerViewHolder(mContext, view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickListener != null) {
                    // The position is read at tap time, so a recycled or moved holder reports the
                    // row it shows now, not the one it was created for.
                    mClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Without a listener, returning false leaves the long press unconsumed. With one,
                // returning true keeps it from also counting as a tap.
                if (mLongClickListener == null) {
                    return false;
                }
                mLongClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // A subclass may count more rows than items; those rows get a null item.
        bindData(holder, position, position < mData.size() ? mData.get(position) : null);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mLongClickListener = listener;
    }

    public abstract int getItemLayoutId(int viewType);

    public abstract void bindData(RecyclerViewHolder holder, int position, T item);

    public interface OnItemClickListener {
        void onItemClick(View itemView, int pos);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View itemView, int pos);
    }
}
