/*
 * Binds each comment record into a send_comment_item row. A row shows the commenter's avatar, sex
 * icon, name, date and comment text, plus an optional feed image. It ends with the feed author and
 * feed content joined into one line, with a click span over the author part. Rows are tagged with
 * their item and kept out of the recycle pool.
 */
package com.zenleren.qinglv.adapter.complains;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.bean.complains.comment.ReceiveCommentBean;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter;
import com.zenleren.qinglv.view.erecyclerview.RecyclerViewHolder;
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.GlideUtils;
import com.umeng.common.ui.util.textspan.TextWrapperClickSpan;

import java.util.List;

public class MineSendAdapter extends BaseRecyclerAdapter<ReceiveCommentBean.ObjBean.DataListBean> {

    public MineSendAdapter(Context context, List<ReceiveCommentBean.ObjBean.DataListBean> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.send_comment_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ReceiveCommentBean.ObjBean.DataListBean item) {

        ImageView headerImg = holder.getImageView(R.id.complains_circle_item_header_ci);
        // The feed image below is only ever made visible, never hidden again, so a non-recycled
        // holder keeps that change from showing on another item.
        holder.setIsRecyclable(false);
        holder.itemView.setTag(item);
        GlideUtils.displayImage(mContext, headerImg, StringTools.RegxString(item.getUserHead()));

        ImageView sex = holder.getImageView(R.id.complains_circle_item_sex_iv);
        // Only "1" selects the man icon; every other value, including an empty one, gets the woman
        // icon.
        if (item.getUserSex().equals("1")) {
            sex.setImageResource(R.drawable.icon_man);
        } else {
            sex.setImageResource(R.drawable.icon_woman);
        }

        holder.setText(R.id.send_comment_reply_tv, StringTools.RegxString(item.getCommentContent()));
        holder.setText(R.id.complains_circle_item_nickname_tv, StringTools.RegxString(item.getUserName()));
        holder.setText(R.id.complains_circle_item_date_tv, StringTools.RegxString(item.getCreateTimeFmt()));

        // The image is shown only for a non-empty URL. Otherwise its visibility stays whatever the
        // layout declares.
        if (!StringTools.RegxString(item.getFeedImgUrl()).equals("")) {
            ImageView imageView = holder.getImageView(R.id.send_comment_img);
            imageView.setVisibility(View.VISIBLE);
            GlideUtils.displayImage(mContext, imageView, item.getFeedImgUrl());
        }


        // The colon is part of the name, so the span below covers it too. Author "A" with content
        // "hi" gives "A:hi", with the span over indices 0 to 2.
        String name = item.getFeedUserName() +":";
        String content = name + item.getFeedContent();

        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
        TextWrapperClickSpan span = new TextWrapperClickSpan();
        // Flags 0 attach the span to exactly the author-and-colon range, leaving the feed content
        // plain.
        spanBuilder.setSpan(span, 0, name.length(), 0);

        TextView textView = holder.getTextView(R.id.send_comment_tv);
        textView.setText(spanBuilder);
    }

}
