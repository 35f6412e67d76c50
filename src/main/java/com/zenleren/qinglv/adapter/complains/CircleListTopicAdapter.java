/*
 * Binds topic rows in a RecyclerView: an icon, a name, a line with follower and post counts, and a
 * follow button whose background shows whether the user follows the topic. A tap on that button
 * works only for a logged-in user whose stored user type is "1". It flips the item's follow flag
 * first, updates the background, sends a follow or unfollow request carrying the handler, the
 * button and the row position, and then rebinds the list.
 */
package com.zenleren.qinglv.adapter.complains;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentHandler;
import com.zenleren.qinglv.bean.complains.topic.CircleListTopicBean;
import com.zenleren.qinglv.rx_activity.main.LoginUtil;
import com.zenleren.qinglv.rx_activity.main.circle.topic.TopicCancleFollowRequest;
import com.zenleren.qinglv.rx_activity.main.circle.topic.TopicFollowRequest;
import com.zenleren.qinglv.util.SharePreUtils;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter;
import com.zenleren.qinglv.view.erecyclerview.RecyclerViewHolder;
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.GlideUtils;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

import java.util.List;

public class CircleListTopicAdapter extends BaseRecyclerAdapter<CircleListTopicBean.ObjBean.DataListBean> {

    /**
     * Set to the follow button tapped most recently; nothing in this class reads it.
     */
    Button button;
    Boolean state;
    BaseFragmentHandler handler;

    public CircleListTopicAdapter(Context ctx, List<CircleListTopicBean.ObjBean.DataListBean> list, BaseFragmentHandler handler) {
        super(ctx, list);
        this.handler = handler;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.circle_topic_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final CircleListTopicBean.ObjBean.DataListBean item) {
        // Stops RecyclerView from reusing this holder for other items.
        holder.setIsRecyclable(false);
        holder.itemView.setTag(item);
        CircleImageView circle_topic_img = (CircleImageView) holder.getView(R.id.circle_topic_img);
        final Button circle_show_follow_bt = (Button) holder.getView(R.id.circle_show_follow_bt);
        // An icon that RegxString returns as empty gets the bundled default avatar; otherwise
        // Glide loads it.
        if (StringTools.RegxString(item.getTopicIcon()).equals("")) {
            circle_topic_img.setImageResource(R.drawable.tc_topic_avatar);
        } else {
            GlideUtils.displayImage(mContext, circle_topic_img, item.getTopicIcon());
        }
        holder.setText(R.id.circle_topic_name, StringTools.RegxString(item.getTopicName()));
        // Each part is added only when its value is non-empty. A follow count of 12 and a feed
        // count of 5 give "12人关注|5条吐槽", while an empty feed count leaves "12人关注|" with the bar at
        // the end.
        StringBuilder feed = new StringBuilder("");
        if (!StringTools.RegxString(item.getFollowSum()).equals("")) {
            feed.append(item.getFollowSum() + "人关注|");
        }
        if (!StringTools.RegxString(item.getFeedSum()).equals("")) {
            feed.append(item.getFeedSum() + "条吐槽");
        }
        holder.setText(R.id.circle_topic_feed, feed.toString());
        if (StringTools.RegxString(item.getIsUserFollow()).equals("1")) {
            circle_show_follow_bt.setBackgroundResource(R.drawable.tc_topic_attention_s);
        } else {
            circle_show_follow_bt.setBackgroundResource(R.drawable.tc_topic_attention_n);
        }
        circle_show_follow_bt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Taps from anyone else do nothing, and no message is shown.
                if (LoginUtil.isUserLogin(mContext) && SharePreUtils.getUserType().equals("1")) {
                    button = circle_show_follow_bt;
                    // The flag is flipped before the request is sent, so the row shows the new
                    // state at once, whatever the request's result.
                    if (StringTools.RegxString(item.getIsUserFollow()).equals("1")) {
                        item.setIsUserFollow("0");
                        new TopicCancleFollowRequest(handler, circle_show_follow_bt, position).sendRequest((item.getId()) + "");
                        circle_show_follow_bt.setBackgroundResource(R.drawable.tc_topic_attention_n);
                        // Rebinding every row reads the new flag back into the button background.
                        notifyDataSetChanged();
                    } else {
                        item.setIsUserFollow("1");
                        circle_show_follow_bt.setBackgroundResource(R.drawable.tc_topic_attention_s);
                        new TopicFollowRequest(handler, circle_show_follow_bt, position).sendRequest((item.getId()) + "");
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
