/*
 * Lists topics, each with an icon, a name, follower and post counts, and a follow toggle. A tap on
 * the toggle only acts for a logged-in user whose stored user type is "1". It flips the item's
 * follow flag and the button background at once, then sends a follow or unfollow request that
 * carries the shared handler, the button and the row position. If the request fails, a message
 * sent to that handler names the affected row. notifyDataSetChanged then rebinds the rows from the
 * updated items.
 */
package com.zenleren.qinglv.rx_activity.main.circle.topic;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentHandler;
import com.zenleren.qinglv.bean.complains.topic.CircleListTopicBean;
import com.zenleren.qinglv.rx_activity.main.LoginUtil;
import com.zenleren.qinglv.util.SharePreUtils;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter;
import com.zenleren.qinglv.view.erecyclerview.RecyclerViewHolder;
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.GlideUtils;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;

import java.util.List;

public class HomeTopicAdapter extends BaseRecyclerAdapter<CircleListTopicBean.ObjBean.DataListBean> {
    /**
     * The most recently tapped toggle; it is set on each qualifying tap.
     */
    Button button;

    /**
     * Shared with every follow or unfollow request, which post their failure messages to it.
     */
    BaseFragmentHandler handler;

    Boolean state;
    public HomeTopicAdapter(Context context, List<CircleListTopicBean.ObjBean.DataListBean> list, BaseFragmentHandler handler) {
        super(context, list);
        this.handler = handler;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.circle_topic_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final CircleListTopicBean.ObjBean.DataListBean item) {
        // Marks the holder as not recyclable, so RecyclerView does not reuse this row's views for
        // another position.
        holder.setIsRecyclable(false);
        // Tags the row view with its topic, so code that holds the view can get the item.
        holder.itemView.setTag(item);

        CircleImageView circle_topic_img = holder.getView(R.id.circle_topic_img);
        final Button  circle_show_follow_bt = holder.getView(R.id.circle_show_follow_bt);

        // When the icon is empty after RegxString, the bundled default topic avatar is used and no
        // image is loaded.
        if (StringTools.RegxString(item.getTopicIcon()).equals("")) {
            circle_topic_img.setImageResource(R.drawable.tc_topic_avatar);
        }else{
            GlideUtils.displayImage(mContext, circle_topic_img, item.getTopicIcon());
        }

        holder.setText(R.id.circle_topic_name, StringTools.RegxString(item.getTopicName()));

        // Example: followSum "12" and feedSum "5" give "12人关注|5条吐槽". An empty part is skipped, so
        // followSum alone leaves the trailing "|".
        StringBuilder feed = new StringBuilder("");
        if(!StringTools.RegxString(item.getFollowSum()).equals("")){
            feed.append(item.getFollowSum()+"人关注|");
        }
        if(!StringTools.RegxString(item.getFeedSum()).equals("")){
            feed.append(item.getFeedSum()+"条吐槽");
        }

        holder.setText(R.id.circle_topic_feed, feed.toString());


        // "1" means followed; any other value, including empty, shows the not-followed background.
        if (StringTools.RegxString(item.getIsUserFollow()).equals("1")) {
            circle_show_follow_bt.setBackgroundResource(R.drawable.tc_topic_attention_s);
        } else {
            circle_show_follow_bt.setBackgroundResource(R.drawable.tc_topic_attention_n);
        }
        circle_show_follow_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //关注或取消关注话题

                if (LoginUtil.isUserLogin(mContext) && SharePreUtils.getUserType().equals("1")) {
                    // Reached only for a logged-in user of type "1"; any other tap does nothing.
                    button = circle_show_follow_bt;

                    // The local flag and button change before the server replies. If the request
                    // fails, it posts 1125 (unfollow) or 1124 (follow) with this position and
                    // button.
                    if(StringTools.RegxString(item.getIsUserFollow()).equals("1")){//取消关注
                        item.setIsUserFollow("0");
                        //请求服务器是否关注
                        new TopicCancleFollowRequest(handler, circle_show_follow_bt, position).sendRequest(item.getId()+"");

                        circle_show_follow_bt.setBackgroundResource(R.drawable.tc_topic_attention_n);
                        // Rebinds the rows so they read the updated follow flag.
                        notifyDataSetChanged();
                    }else{//关注
                        item.setIsUserFollow("1");
                        circle_show_follow_bt.setBackgroundResource(R.drawable.tc_topic_attention_s);
                        //请求服务器是否关注
                        new TopicFollowRequest(handler, circle_show_follow_bt, position).sendRequest(item.getId()+"");
                        notifyDataSetChanged();
                    }


                }
            }
        });


    }

}
