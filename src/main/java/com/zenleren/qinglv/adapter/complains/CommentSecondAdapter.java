/*
 * Renders the replies under one comment as a collapsible list. TotalPage, not the list size, sets
 * the row count. When collapsed there are two rows: the first reply and a footer showing how many
 * replies are hidden. Tapping the footer expands to every reply plus a trailing "collapse" footer,
 * and tapping that footer returns to two rows. Each reply row written by the current user gets a
 * delete link, and deleting updates both the data list and TotalPage before the list is redrawn.
 */
package com.zenleren.qinglv.adapter.complains;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.bean.complains.comment.CommentBean;
import com.zenleren.qinglv.request_new.complains.comment.CommentDeleteRequest;
import com.zenleren.qinglv.util.SharePreUtils;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter;
import com.zenleren.qinglv.view.erecyclerview.RecyclerViewHolder;
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.GlideUtils;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class CommentSecondAdapter extends BaseRecyclerAdapter<CommentBean.ObjBean.DataListBean> {
    /**
     * Number of rows reported to the RecyclerView: 2 when collapsed, 1 for a single reply, and
     * mData.size() + 1 when expanded, with the last row being the collapse footer.
     */
    int TotalPage = 2;
    String feedId;
    String userId;


    public CommentSecondAdapter(Context ctx, List<CommentBean.ObjBean.DataListBean> list, String feedId) {
        super(ctx, list);
        this.feedId = feedId;
        // The stored login id is turned into a string so it can be compared with each reply's
        // getUserId() using equals.
        userId = "" + SharePreUtils.getAutoLoginInt("id");
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.comment_second_item;
    }

    @Override
    public int getItemCount() {
        // Side effect: a one-reply list permanently pins TotalPage to 1 so no footer row is
        // produced. An empty list reports 0 rows whatever TotalPage holds.
        if (mData.size() == 1) TotalPage = 1;
        return mData.size() == 0 ? 0 : TotalPage;
    }


    private void deleteSecond(final RecyclerViewHolder holder, final int position, final CommentBean.ObjBean.DataListBean item) {
        final TextView delete_second = holder.getTextView(R.id.complains_second_delete);
        // The delete link is only made visible when the reply's author id matches the logged-in
        // id. Otherwise the view keeps its layout default visibility.
        if (item != null && item.getUserId().equals(userId)) {
            delete_second.setVisibility(View.VISIBLE);
            delete_second.setOnClickListener(new View.OnClickListener() {
                private AbAlertDialogFragment abl;

                @Override
                public void onClick(View v) {
                    abl = AbDialogUtil.showAlertDialog(mContext, "删除评论", "请确认是否删除评论",
                            new AbAlertDialogFragment.AbDialogOnClickListener() {
                                @Override
                                public void onPositiveClick() {
                                    // The request is sent, and the local list is changed at once
                                    // without waiting for a response.
                                    new CommentDeleteRequest(new Handler()).sendRequest(feedId, item.getId());
                                    mData.remove(position);
                                    // Keeps the row count in step with the shorter list. Collapsed
                                    // with 3 replies, deleting leaves 2, so TotalPage stays 2.
                                    // Collapsed with 2, deleting leaves 1, so it becomes 1.
                                    // Expanded with 4 replies (TotalPage 5), deleting gives
                                    // TotalPage 4: three replies plus the footer. A single reply
                                    // going away gives 0.
                                    if (TotalPage > 0) {
                                        if (TotalPage == 2) {
                                            if (mData.size() == 1) {
                                                TotalPage = 1;
                                            } else {
                                                TotalPage = 2;
                                            }
                                        } else if (TotalPage > 2) {
                                            TotalPage--;
                                        } else {
                                            TotalPage = 0;
                                        }
                                    }
                                    notifyDataSetChanged();
                                    abl.dismiss();
                                }

                                @Override
                                public void onNegativeClick() {
                                    abl.dismiss();
                                }
                            });
                }
            });
        }
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, final CommentBean.ObjBean.DataListBean item) {
        // These holders are never reused, so the visibility toggles and click listeners set below
        // stay tied to the row they were bound for.
        holder.setIsRecyclable(false);

        // Collapsed mode: position 0 is the first reply and position 1 is the "more replies"
        // footer.
        if (getItemCount() == 2) {
            if (position == 0) {
                deleteSecond(holder, position, item);
                holder.itemView.setTag(item);
                holder.getView(R.id.comment_second_footer).setVisibility(View.GONE);
                holder.getView(R.id.comment_second_content).setVisibility(View.VISIBLE);
                CircleImageView comment_second_img = (CircleImageView) holder.getView(R.id.comment_second_img);
                if (mData == null || mData.size() == 0) {

                } else {
                    // A gray circle stands in for the avatar when the head URL comes back empty.
                    // Otherwise Glide loads it.
                    if (StringTools.RegxString(item.getUserHead()).equals("")) {
                        comment_second_img.setImageDrawable(new ColorDrawable(Color.GRAY));
                    } else {
                        GlideUtils.displayImage(mContext, comment_second_img, item.getUserHead());
                    }
                    holder.setText(R.id.comment_second_name, StringTools.RegxString(item.getUserName())
                            + " :" + StringTools.RegxString(item.getContent()));
                    holder.setText(R.id.comment_second_time, StringTools.RegxString(item.getCreateTimeFmt()));
                }
            } else {
                View view = holder.getView(R.id.comment_second_footer);
                view.setVisibility(View.VISIBLE);
                deleteSecond(holder, position, item);
                holder.getView(R.id.comment_second_content).setVisibility(View.GONE);
                // Hidden count excludes the reply already shown. With 4 replies the footer reads
                // "more 3 replies".
                int i = mData.size() - 1;
                holder.setText(R.id.comment_second_footer_tv, "\u2228 更多" + i + "条回复");
                holder.getView(R.id.comment_second_content).setVisibility(View.GONE);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Expanding shows every reply plus one footer row. With 4 replies
                        // TotalPage becomes 5, so positions 0–3 are replies and position 4 is the
                        // collapse footer.
                        TotalPage = mData.size() == 0 ? 0 : mData.size() + 1;
                        notifyDataSetChanged();
                    }
                });

            }
        } else if (getItemCount() == 1) {
            // Single-reply mode shows just that reply with no footer.
            holder.itemView.setTag(item);
            deleteSecond(holder, position, item);
            holder.getView(R.id.comment_second_footer).setVisibility(View.GONE);
            holder.getView(R.id.comment_second_content).setVisibility(View.VISIBLE);
            CircleImageView cmj = (CircleImageView) holder.getView(R.id.comment_second_img);
            if (mData == null || mData.size() == 0) {

            } else {
                if (StringTools.RegxString(item.getUserHead()).equals("")) {
                    cmj.setImageDrawable(new ColorDrawable(Color.GRAY));
                } else {
                    GlideUtils.displayImage(mContext, cmj, item.getUserHead());
                }
                holder.setText(R.id.comment_second_name, StringTools.RegxString(item.getUserName())
                        + " :" + StringTools.RegxString(item.getContent()));
                holder.setText(R.id.comment_second_time, StringTools.RegxString(item.getCreateTimeFmt()));
            }
        } else if (position < mData.size()) {
            // Expanded mode: every position below mData.size() is a reply row.
            holder.itemView.setTag(item);
            deleteSecond(holder, position, item);
            holder.getView(R.id.comment_second_footer).setVisibility(View.GONE);
            holder.getView(R.id.comment_second_content).setVisibility(View.VISIBLE);
            CircleImageView comment_second_img = (CircleImageView) holder.getView(R.id.comment_second_img);
            if (mData == null || mData.size() == 0) {

            } else {
                if (StringTools.RegxString(item.getUserHead()).equals("")) {
                    comment_second_img.setImageDrawable(new ColorDrawable(Color.GRAY));
                } else {
                    GlideUtils.displayImage(mContext, comment_second_img, item.getUserHead());
                }
                holder.setText(R.id.comment_second_name, StringTools.RegxString(item.getUserName())
                        + " :" + StringTools.RegxString(item.getContent()));
                holder.setText(R.id.comment_second_time, StringTools.RegxString(item.getCreateTimeFmt()));
            }
        } else {
            // The only position left in expanded mode is mData.size(), which becomes the collapse
            // footer.
            View view = holder.getView(R.id.comment_second_footer);
            deleteSecond(holder, position, item);
            view.setVisibility(View.VISIBLE);

            holder.getView(R.id.comment_second_content).setVisibility(View.GONE);
            holder.setText(R.id.comment_second_footer_tv, "\u2227 点击收起更多");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapsing returns to the two-row layout, or to zero rows if the list has
                    // emptied.
                    TotalPage = mData.size() == 0 ? 0 : 2;
                    notifyDataSetChanged();
                }
            });
            // AutoUtils sizing is applied to the item view only on this collapse-footer path.
            AutoUtils.autoSize(holder.itemView);
        }
    }
}
