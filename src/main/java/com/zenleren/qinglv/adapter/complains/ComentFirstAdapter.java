/*
 * Binds first-level comments on a feed post: author avatar, name, sex icon, text, time, a like
 * toggle and a nested list of replies. The user id read at construction decides whether a row's
 * delete link is shown, and confirming a delete sends a request and drops the row locally. A like
 * tap updates the row and the item at once, sends a like request, and posts message 1174 with the
 * position and new count to baseHandler. A tap on a reply posts message 1136 with the reply's tag
 * and this comment's id.
 */
package com.zenleren.qinglv.adapter.complains;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.fragment.AbAlertDialogFragment;
import com.ab.util.AbDialogUtil;
import com.alibaba.fastjson.JSON;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseHandler;
import com.zenleren.qinglv.bean.complains.comment.CommentBean;
import com.zenleren.qinglv.request_new.complains.comment.CommentDeleteRequest;
import com.zenleren.qinglv.request_new.complains.topic.FeedCommentParise;
import com.zenleren.qinglv.util.SharePreUtils;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter;
import com.zenleren.qinglv.view.erecyclerview.RecyclerViewHolder;
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.GlideUtils;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

import java.util.List;

public class ComentFirstAdapter extends BaseRecyclerAdapter<CommentBean.ObjBean.DataListBean> {
    BaseHandler baseHandler;
    /**
     * Holds the logged-in user's id as text so it can be compared with each comment's string user
     * id.
     */
    String userId = "";
    String feedId = "";

    public ComentFirstAdapter(Context ctx, List<CommentBean.ObjBean.DataListBean> list, BaseHandler baseHandler, String feedId) {
        super(ctx, list);
        this.baseHandler = baseHandler;
        // Read only once here, so a change of user after the adapter is built is not seen.
        userId = "" + SharePreUtils.getAutoLoginInt("id");
        this.feedId = feedId;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.circle_comment_item;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, final int position, final CommentBean.ObjBean.DataListBean item) {
        holder.itemView.setTag(item);
        holder.setIsRecyclable(false);
        CircleImageView comment_user_header = (CircleImageView) holder.getView(R.id.comment_user_header);
        if (StringTools.RegxString(item.getUserHead()).equals("")){
            comment_user_header.setImageDrawable(new ColorDrawable(Color.GRAY));
        }else {
            GlideUtils.displayImage(mContext, comment_user_header, item.getUserHead());
        }
        TextView circle_comment_delete = holder.getTextView(R.id.circle_comment_delete);
        // The delete link is made visible only on the current user's own comments.
        if (item.getUserId().equals(userId)) {
            circle_comment_delete.setVisibility(View.VISIBLE);
        }
        circle_comment_delete.setOnClickListener(new View.OnClickListener() {
           // Holds the dialog returned by showAlertDialog so that the button callbacks, which run
           // later, can dismiss it.
           private AbAlertDialogFragment abl;

            @Override
            public void onClick(View v) {
             abl =  AbDialogUtil.showAlertDialog(mContext, "删除评论", "请确认是否删除评论", new AbAlertDialogFragment.AbDialogOnClickListener() {
                 @Override
                 public void onPositiveClick() {
                     // The request is sent and the row removed right away without waiting for a
                     // reply; removal uses the position captured at bind time.
                     new CommentDeleteRequest(baseHandler).sendRequest(feedId, item.getId());
                     mData.remove(position);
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

        holder.setText(R.id.comment_name, StringTools.RegxString(item.getUserName()));
        ImageView comment_sex = (ImageView) holder.getView(R.id.comment_sex);
        // Any sex value other than "1", including an empty one, shows the woman icon.
        if (StringTools.RegxString(item.getUserSex()).equals("1")) {
            comment_sex.setImageResource(R.drawable.icon_man);
        } else {
            comment_sex.setImageResource(R.drawable.icon_woman);
        }

        // An empty like count is shown as 0.
        if (StringTools.RegxString(item.getLikeSum()).equals("")) {
            holder.setText(R.id.comment_praise_num, "0");
        } else {
            holder.setText(R.id.comment_praise_num, StringTools.RegxString(item.getLikeSum()));
        }
        final ImageView comment_is_user_like = (ImageView) holder.getView(R.id.comment_is_user_like);
        if (StringTools.RegxString(item.getIsUserLike()).equals("1")) {
            comment_is_user_like.setImageResource(R.drawable.praise_f);
        } else {
            comment_is_user_like.setImageResource(R.drawable.praise_n);
        }
        comment_is_user_like.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Like count read from the item on each tap; an empty value counts as 0 and a
                // non-numeric one throws.
                final int praiseNum = Integer.parseInt(StringTools.RegxString(item.getLikeSum()).equals("") ? "0" : item.getLikeSum());
                // Like state is read from the item, and each tap updates it so the next tap toggles.
                if (StringTools.RegxString(item.getIsUserLike()).equals("1")) {
                    // Sends "2" to unlike here and "1" to like below. The request gets a fresh
                    // Handler rather than baseHandler, so any reply it posts goes there.
                    new FeedCommentParise(new Handler()).sendRequest(StringTools.RegxString(item.getId()), feedId, "2");
                    comment_is_user_like.setImageResource(R.drawable.praise_n);
                    Message message = baseHandler.obtainMessage();
                    message.what = 1174;
                    message.arg1 = position;
                    message.obj = "0";
                    // A count of 5 becomes 4. At 0, the label is left as it is and both the
                    // message and the item carry "0", so the count never goes negative.
                    if (praiseNum > 0) {
                        holder.setText(R.id.comment_praise_num, (praiseNum - 1) + "");
                        message.obj = (praiseNum - 1) + "";
                    }
                    item.setIsUserLike("0");
                    // message.obj holds the new count, so the item and the message sent to
                    // baseHandler always agree.
                    item.setLikeSum((String) message.obj);
                    baseHandler.sendMessage(message);
                } else {
                    new FeedCommentParise(new Handler()).sendRequest(StringTools.RegxString(item.getId()), feedId, "1");
                    comment_is_user_like.setImageResource(R.drawable.praise_f);
                    Message message = baseHandler.obtainMessage();
                    message.what = 1174;
                    message.arg1 = position;
                    message.obj = "0";
                    // A count of 5 becomes 6; at 0 or empty, the new count is 1.
                    if (praiseNum > 0) {
                        message.obj = (praiseNum + 1) + "";
                        holder.setText(R.id.comment_praise_num, (praiseNum + 1) + "");
                    } else {
                        message.obj = "1";
                        holder.setText(R.id.comment_praise_num, 1 + "");
                    }
                    item.setIsUserLike("1");
                    item.setLikeSum((String) message.obj);
                    baseHandler.sendMessage(message);
                }
            }
        });

        holder.setText(R.id.comment_text, StringTools.RegxString(item.getContent()));
        holder.setText(R.id.comment_time, StringTools.RegxString(item.getCreateTimeFmt()));
        // The location icon and city are always hidden in this list.
        holder.getView(R.id.comment_location_iv).setVisibility(View.GONE);
        holder.getView(R.id.comment_user_city).setVisibility(View.GONE);
        RecyclerView comment_sub_rv = (RecyclerView) holder.getView(R.id.comment_sub_rv);
        // Turns off nested scrolling so the reply list does not scroll on its own inside the outer
        // list.
        comment_sub_rv.setNestedScrollingEnabled(false);
        // getChildList holds the replies as a JSON array string, which fastjson turns into beans
        // of the same type as first-level comments.
        List<CommentBean.ObjBean.DataListBean> dataList = JSON.parseArray(item.getChildList(), CommentBean.ObjBean.DataListBean.class);
        // When there are no replies, no adapter is attached here.
        if (dataList == null || dataList.size() == 0) {
        } else {
            CommentSecondAdapter commentSecondAdapter = new CommentSecondAdapter(mContext, dataList, feedId);
            comment_sub_rv.setLayoutManager(new LinearLayoutManager(mContext));
            comment_sub_rv.setAdapter(commentSecondAdapter);
            commentSecondAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View itemView, int pos) {
                    Message message = baseHandler.obtainMessage();
                    message.obj = itemView.getTag();
                    // The parent comment's id, parsed as an int, with an empty id treated as 0; a
                    // non-numeric id throws.
                    message.arg1 = Integer.parseInt(StringTools.RegxString(item.getId()).equals("") ? "0" : item.getId());
                    message.what = 1136;
                    baseHandler.sendMessage(message);
                }
            });
        }
    }
}
