/*
 * Lists topics, each row showing one topic's name and carrying the topic object as its row view
 * tag.
 */
package com.zenleren.qinglv.adapter.complains;

import android.content.Context;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.bean.complains.topic.ComplainsTopicBean;
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter;
import com.zenleren.qinglv.view.erecyclerview.RecyclerViewHolder;

import java.util.List;

public class ComplainsTopicAdapter extends BaseRecyclerAdapter<ComplainsTopicBean.TopicBean> {

    public ComplainsTopicAdapter(Context context, List<ComplainsTopicBean.TopicBean> list) {
        super(context, list);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.complains_topic_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ComplainsTopicBean.TopicBean object) {
        TextView text = (TextView) holder.getView(R.id.complians_topic_text);
        text.setText(object.getTopicName());
        // The tag makes the whole topic bean reachable from the row view, not just its displayed
        // name.
        holder.itemView.setTag(object);
    }
}
