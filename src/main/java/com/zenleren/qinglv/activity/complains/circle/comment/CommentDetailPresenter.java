/*
 * Builds the header view shown above a post's comment list from one post bean. It inflates a
 * layout and fills in the author, date, location, counters, an optional voice clip and an optional
 * photo grid. Topic names found inside the content are turned into topic spans. getInstance lazily
 * creates one shared instance. That instance keeps no per-view state, so each getHeaderView call
 * returns an independent view. Checking either radio button swaps the text colours of the pair and
 * calls the matching private method.
 */
package com.zenleren.qinglv.activity.complains.circle.comment;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.adapter.complains.ComplainsPhotoAdapter;
import com.zenleren.qinglv.bean.complains.topic.ComplainsLastestBean;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.view.PlayVoiceView;
import com.zenleren.qinglv.view.emojiview.FeedEditText;
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.GlideUtils;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.umeng.comm.core.beans.Topic;

import java.util.ArrayList;

public class CommentDetailPresenter {
    /**
     * Shared instance, created on the first getInstance call and kept in this static field
     * afterwards.
     */
    static CommentDetailPresenter commentDetailPresenter;

    /**
     * After the first call, every call returns the same object that the static field holds.
     */
    public static CommentDetailPresenter getInstance(){
        if (commentDetailPresenter == null) {
            commentDetailPresenter = new CommentDetailPresenter();
            return commentDetailPresenter;
        }
        return commentDetailPresenter;
    }

    /**
     * Inflates with a null parent and attachToRoot false, so the caller must add the returned view
     * somewhere itself. The root's layout params from XML are not applied until then.
     */
    public View getHeaderView(final ComplainsLastestBean.ObjBean.DataListBean item, final Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.comment_detail_header, null, false);
        CircleImageView complains_circle_item_header_ci = (CircleImageView) view.findViewById(R.id.complains_circle_item_header_ci);
        final RadioButton comment_all = (RadioButton) view.findViewById(R.id.comment_all);
        final RadioButton comment_only = (RadioButton) view.findViewById(R.id.comment_only);
        RadioGroup circle_show_comment_type = (RadioGroup) view.findViewById(R.id.circle_show_comment_type);

        TextView complains_circle_item_date_tv = (TextView) view.findViewById(R.id.complains_circle_item_date_tv);
        TextView complains_circle_item_nickname_tv = (TextView) view.findViewById(R.id.complains_circle_item_nickname_tv);
        TextView complains_circle_item_location_tv = (TextView) view.findViewById(R.id.complains_circle_item_location_tv);

        TextView complains_circle_item_read_num_tv = (TextView) view.findViewById(R.id.complains_circle_item_read_num_tv);
        TextView complains_circle_item_reply_num_tv = (TextView) view.findViewById(R.id.complains_circle_item_reply_num_tv);
        TextView complains_circle_item_hug_num_tv = (TextView) view.findViewById(R.id.complains_circle_item_hug_num_tv);
        TextView complains_circle_item_chui_num_tv = (TextView) view.findViewById(R.id.complains_circle_item_chui_num_tv);

        ImageView complains_circle_item_sex_iv = (ImageView) view.findViewById(R.id.complains_circle_item_sex_iv);
        ImageView complains_circle_item_more_iv = (ImageView) view.findViewById(R.id.complains_circle_item__more_iv);
        ImageView complains_circle_item_chui_num_iv = (ImageView) view.findViewById(R.id.complains_circle_item_chui_num_iv);
        ImageView complains_circle_item_hug_num_iv = (ImageView) view.findViewById(R.id.complains_circle_item_hug_num_iv);
        ImageView complains_circle_item_hot_iv = (ImageView) view.findViewById(R.id.complains_circle_item_hot_iv);
        ImageView complains_circle_location_icon = (ImageView) view.findViewById(R.id.complains_circle_location_icon);
        FeedEditText complains_circle_item_content_tv = (FeedEditText) view.findViewById(R.id.complains_circle_item_content_tv);
        PlayVoiceView complains_play_pvv = (PlayVoiceView) view.findViewById(R.id.complains_play_pvv);
        RecyclerView complains_circle_item_photo_nsg = (RecyclerView) view.findViewById(R.id.complains_circle_item_photo_nsg);
        // Topic spans are applied only when the post has a topic list and non-empty content.
        // Without a topic list the content is shown as plain text.
        if (item.getForumTopics() != null) {
            String content = item.getContent();
            // Empty or missing content skips both setText and the span pass, leaving the content
            // view as inflated.
            if (!StringTools.isEmp(content)) {
                complains_circle_item_content_tv.setText(content);
                // replace each plain topic name in the content with a topic span
                for (ComplainsLastestBean.ObjBean.DataListBean.ForumTopicsBean forumTopicsBean : item.getForumTopics()) {
                    // The search runs on the current text, which changes after each replacement,
                    // so each later topic is located in the already edited text.
                    int i = complains_circle_item_content_tv.getText().toString().indexOf(forumTopicsBean.getTopicName());
                    if (i != -1) {
                        Editable text = complains_circle_item_content_tv.getText();
                        if (text.length() > 0)
                            text.replace(i, Math.min(i + forumTopicsBean.getTopicName().length() + 1, text.length()), "");
                        Topic topic = new Topic();
                        // Only the topic's id, name and create time are set; the id becomes a
                        // string by concatenation with an empty string.
                        topic.id = forumTopicsBean.getId() + "";
                        topic.name = forumTopicsBean.getTopicName();
                        topic.createTime = forumTopicsBean.getCreateTime();
                        ArrayList<Topic> topics = new ArrayList<>();
                        topics.add(topic);
                        // Inserts the span where the removed name started, so the topic keeps its
                        // place in the content.
                        complains_circle_item_content_tv.insertTopics(topics, i);
                    }
                }
            }
        } else {
            complains_circle_item_content_tv.setText(item.getContent());
        }
        GlideUtils.displayWebImage(context, complains_circle_item_header_ci, item.getUserHead());
        // Only a non-empty record URL sets up the voice view. recordTime must then parse as an
        // int, or Integer.parseInt throws NumberFormatException.
        if (!StringTools.isEmp(item.getRecordUrl()))
            complains_play_pvv.initVoice(item.getRecordUrl(), Integer.parseInt(item.getRecordTime()));
        else complains_play_pvv.setVisibility(View.GONE);
        complains_circle_item_date_tv.setText(StringTools.RegxString(item.getCreateTime()));
        // The address is normalised through RegxString before the empty check. INVISIBLE, unlike
        // GONE, keeps the icon's space in the layout.
        if (StringTools.RegxString(item.getAddress()).equals("")) {
            complains_circle_item_location_tv.setText("");
            complains_circle_location_icon.setVisibility(View.INVISIBLE);
        } else
            complains_circle_item_location_tv.setText(item.getAddress());

        // Only the exact value "1" selects the man icon; any other value, including an empty one,
        // shows the woman icon.
        if (StringTools.RegxString(item.getSex()).equals("1"))
            complains_circle_item_sex_iv.setImageResource(R.drawable.icon_man);
        else complains_circle_item_sex_iv.setImageResource(R.drawable.icon_woman);
        complains_circle_item_nickname_tv.setText(StringTools.RegxString(item.getUserName()));

        // The read and reply counts get a text suffix, while the hug and hammer counts are shown
        // as bare numbers.
        complains_circle_item_read_num_tv.setText(item.getReadSum() + "次阅读");
        complains_circle_item_reply_num_tv.setText(item.getReplySum() + "次回复");
        complains_circle_item_hug_num_tv.setText(item.getEmbraceSum() + "");
        complains_circle_item_chui_num_tv.setText(item.getHammerSum() + "");
        // The grid is set up only for a non-null, non-empty media list; otherwise the RecyclerView
        // keeps no adapter.
        if (item.getSystemMedias() != null && item.getSystemMedias().size() != 0) {
            // Stores the media list on the view's tag so code holding the view can read it back.
            complains_circle_item_photo_nsg.setTag(item.getSystemMedias());
            // Three photos per row.
            GridLayoutManager fullyGridLayoutManager = new GridLayoutManager(context, 3);
            complains_circle_item_photo_nsg.setLayoutManager(fullyGridLayoutManager);
            ComplainsPhotoAdapter complainsPhotoAdapter = new ComplainsPhotoAdapter(context, item.getSystemMedias(), item);
            complains_circle_item_photo_nsg.setAdapter(complainsPhotoAdapter);
        }
        // The checked button gets the _333333 colour and the other gets _cccccc before the mode
        // method runs. The button references are final so the listener can capture them.
        circle_show_comment_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.comment_all:
                        comment_only.setTextColor(context.getResources().getColor(R.color._cccccc));
                        comment_all.setTextColor(context.getResources().getColor(R.color._333333));
                        ChangeToAll();
                        break;
                    case R.id.comment_only:
                        comment_only.setTextColor(context.getResources().getColor(R.color._333333));
                        comment_all.setTextColor(context.getResources().getColor(R.color._cccccc));
                        ChangeToOnly();
                        break;
                }
            }
        });
        return view;
    }

    private void ChangeToOnly() {
    }

    private void ChangeToAll() {
    }
}
