/*
 * Binds complaint posts for the local list into the same complains_item row in a reduced form: the
 * avatar is forced visible, while the flag icon, location row and hug/hammer area are hidden.
 * Content text gets topic spans the same way as the other row adapter. The voice player is kept
 * only when the record path names an existing file. Photos go to ComplainsLocalPhotoAdapter, which
 * loads them from disk, and taps on the text are forwarded to the inherited item click listener.
 */
package com.zenleren.qinglv.adapter.complains;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.method.LinkMovementMethod;
import android.view.View;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.bean.complains.topic.ComplainsLastestBean;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.view.PlayVoiceView;
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter;
import com.zenleren.qinglv.view.erecyclerview.FeedTextView;
import com.zenleren.qinglv.view.erecyclerview.RecyclerViewHolder;
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.GlideUtils;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.umeng.comm.core.beans.Topic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ComplainsLocalFrgAdapter extends BaseRecyclerAdapter<ComplainsLastestBean.ObjBean.DataListBean> {
    Handler handler;


    public ComplainsLocalFrgAdapter(Context ctx, List<ComplainsLastestBean.ObjBean.DataListBean> list, Handler handler) {
        super(ctx, list);
        this.handler = handler;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.complains_item;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, int position, ComplainsLastestBean.ObjBean.DataListBean item) {
        // The holder is kept out of the recycle pool, so views hidden here are not reused for
        // other posts.
        holder.setIsRecyclable(false);
        // The row tag is the post id rather than the bean, so code reading this tag gets an id.
        holder.itemView.setTag(item.getId());

        CircleImageView circleImageView = holder.getCircleImageView(R.id.complains_circle_item_header_ci);
        circleImageView.setVisibility(View.VISIBLE);

        View top_hot_new = holder.getView(R.id.complains_circle_item_hot_iv);
        // INVISIBLE keeps the flag slot's space, whereas GONE on the hug area removes it from the
        // layout entirely.
        top_hot_new.setVisibility(View.INVISIBLE);

        holder.getView(R.id.complains_location_ll).setVisibility(View.INVISIBLE);
        //点赞和拍砖不显示
        holder.getView(R.id.complains_hug_arl).setVisibility(View.GONE);

        FeedTextView feede = (FeedTextView) holder.getView(R.id.complains_circle_item_content_tv);
        feede.setMovementMethod(LinkMovementMethod.getInstance());
        feede.clearFocus();
        feede.setFocusable(false);
        feede.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    // The position is read at tap time, so it reflects removals made after
                    // binding.
                    mClickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });

        if(item.getForumTopics() != null) {
            String content = item.getContent();
            // Text is set only when a topic list exists and the content is non-empty. Each topic's
            // first occurrence, plus one following character, is swapped for a topic span at the
            // same index.
            if(!StringTools.isEmp(content)) {
                feede.setText(content);
                List<ComplainsLastestBean.ObjBean.DataListBean.ForumTopicsBean> forumTopics = item.getForumTopics();
                for (ComplainsLastestBean.ObjBean.DataListBean.ForumTopicsBean forumTopicsBean : forumTopics) {
                    int index = feede.getText().toString().indexOf(forumTopicsBean.getTopicName());
                    if (index != -1) {
                        Editable editable = feede.getEditableText();
                        if (editable.length() > 0) {
                            editable.replace(index, Math.min(index + forumTopicsBean.getTopicName().length() + 1, editable.length()), "");
                        }
                        Topic topic = new Topic();
                        topic.id = forumTopicsBean.getId() + "";
                        topic.name = forumTopicsBean.getTopicName();
                        topic.createTime = forumTopicsBean.getCreateTime();
                        ArrayList<Topic> topicList = new ArrayList<>();
                        topicList.add(topic);
                        feede.insertTopics(topicList, index);
                    }
                }
            }
        }
        GlideUtils.displayImage(mContext, circleImageView, item.getUserHead());
        PlayVoiceView playVoiceView = (PlayVoiceView) holder.getView(R.id.complains_play_pvv);
        if(!StringTools.isEmp(item.getRecordUrl())) {
            // recordUrl is treated as a local path: the player is set up only when that file
            // exists, and recordTime must parse as an integer. A missing file or empty path hides
            // the player.
            if(new File(item.getRecordUrl()).exists()) {
                playVoiceView.initVoice(item.getRecordUrl(),Integer.parseInt(item.getRecordTime()));
            } else {
                playVoiceView.setVisibility(View.GONE);
            }

        } else {
            playVoiceView.setVisibility(View.GONE);
        }
        holder.setText(R.id.complains_circle_item_date_tv, StringTools.RegxString(item.getCreateTimeFmt()));
        holder.setText(R.id.complains_circle_item_nickname_tv, StringTools.RegxString(item.getUserName()));
        // Photos use a three-column grid with the local photo adapter, which reads each media
        // entry as a file path.
        if(item.getSystemMedias() != null && item.getSystemMedias().size() != 0) {
            RecyclerView noScrollGridView = (RecyclerView) holder.getView(R.id.complains_circle_item_photo_nsg);
            noScrollGridView.setTag(item.getSystemMedias());
            GridLayoutManager fullyGridLayoutManager = new GridLayoutManager(mContext, 3);
            noScrollGridView.setLayoutManager(fullyGridLayoutManager);

            ComplainsLocalPhotoAdapter complainsPhotoAdapter = new ComplainsLocalPhotoAdapter(mContext,item.getSystemMedias(),item);
            noScrollGridView.setAdapter(complainsPhotoAdapter);

        }
    }
}
