/*
 * Shows a pageable list of topics for the user to pick one from, and hands the chosen topic back
 * to the calling screen. initData asks for page 1 with a page size of 20. handleDefMessage then
 * builds the adapter and turns on pull-to-refresh and load-more from message 1102, and appends
 * further pages from message 1103. onRefresh clears the list and starts again from page 1.
 * onLoadMore moves currentPage forward. A tap ends the activity with the tapped topic as its
 * result.
 */
package com.zenleren.qinglv.activity.complains.topic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.ab.view.ioc.AbIocView;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.adapter.complains.ComplainsTopicAdapter;
import com.zenleren.qinglv.bean.complains.topic.ComplainsTopicBean;
import com.zenleren.qinglv.request_new.complains.topic.TopicListRequest;
import com.zenleren.qinglv.util.GsonUtil;
import com.zenleren.qinglv.util.ToastUtil;
import com.zenleren.qinglv.view.erecyclerview.AutoRecycleView;
import com.zenleren.qinglv.view.erecyclerview.BaseRecyclerAdapter;
import com.google.gson.Gson;

import java.util.List;

/**
 * 话题列表
 */
public class ComplainsTopicActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener, AutoRecycleView.LoadMoreListener, BaseRecyclerAdapter.OnItemClickListener {

    @AbIocView(id = R.id.complains_topic_arv)
    AutoRecycleView complains_topic_arv;
    ComplainsTopicAdapter complainsTopicAdapter;
    /**
     * Page number sent with each request: 1 for the first load and for every refresh, and one
     * higher for each load-more.
     */
    int currentPage = 1;
    private List<ComplainsTopicBean.TopicBean> complainsTopicBeen;
    /**
     * Result code that the caller gets back together with the selected topic.
     */
    public static final int TOPIC_FINISH = 1101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.complains_topic_activity);
    }

    @Override
    public void initUi() {


    }

    @Override
    public void initData() {
        // Initial request: page size "20", page 1, with the "rf" flag that onRefresh also uses.
        new TopicListRequest(mHandler).sendRequest("20", currentPage + "", "rf");
    }

    @Override
    public void initListener() {

    }

    @Override
    public void handleDefMessage(Message msg) {
        switch (msg.what) {
            case 1102:
                // A response that cannot be parsed leaves the screen without an adapter and shows
                // a toast. In that case the refresh and load-more listeners are never set either.
                ComplainsTopicBean mb = GsonUtil.fromGson(msg.obj.toString(), ComplainsTopicBean.class);
                if (mb != null) {
                    // The parsed list becomes the field that onRefresh clears and the 1103 case
                    // appends to. The refresh listener is only set below, after this assignment,
                    // so onRefresh cannot run while the field is still null.
                    complainsTopicBeen = mb.getObj();

                    complainsTopicAdapter = new ComplainsTopicAdapter(ComplainsTopicActivity.this, complainsTopicBeen);
                    complains_topic_arv.setRecycleAdapter(complainsTopicAdapter);
                    //设置加载更多监听
                    complains_topic_arv.setLoadMoreListener(ComplainsTopicActivity.this);
                    //设置下拉刷新监听
                    complains_topic_arv.setOnRefreshListener(this);
                    //设置是否设置加载更多
                    complains_topic_arv.setAutoLoadMoreEnable(true);
                    complainsTopicAdapter.setOnItemClickListener(ComplainsTopicActivity.this);
                    complains_topic_arv.notifyRefreshFinish();
                } else {
                    ToastUtil.showShortToast("解析失败！");
                }
                // Hides the loading view whether parsing worked or not, including the one
                // onRefresh shows.
                hideInnerLoadView();
                break;
            case 1103:
                try {
                    // Any exception in this block, including a parse failure or a missing list,
                    // lands in the catch below.
                    ComplainsTopicBean cb = new Gson().fromJson(msg.obj.toString(), ComplainsTopicBean.class);
                    complainsTopicBeen.addAll(cb.getObj());
                    complains_topic_arv.notifyMoreFinish(true);

                } catch (Exception e) {
                    // Stops the loading state and turns off auto load-more. Only a later 1102
                    // response turns it back on.
                    complains_topic_arv.notifyMoreFinish(true);
                    complains_topic_arv.setAutoLoadMoreEnable(false);
                }

                break;
            // A failed request: the loading view is hidden already, as before every message. A
            // pull stops, and a failed next page ends paging as a parse failure does.
            case TopicListRequest.MSG_FAIL:
                complains_topic_arv.setRefreshing(false);
                // The page only goes above 1 through onLoadMore, so a failure here means a next
                // page failed. For example, after two load-mores currentPage is 3 and the
                // load-more state is closed with false.
                if (currentPage > 1) {
                    complains_topic_arv.notifyMoreFinish(false);
                }
                break;
        }


    }

    @Override
    public void onRefresh() {

        // Clears the shown rows straight away, before the page 1 response arrives.
        complainsTopicBeen.clear();
        complainsTopicAdapter.notifyDataSetChanged();
        currentPage = 1;
        new TopicListRequest(mHandler).sendRequest("20", currentPage + "", "rf");
        /** 显示内置的加载视图 */
        displayInnerLoadView();

    }

    @Override
    public void onLoadMore() {
        // The page advances before the request; a failed page ends paging until the next refresh.
        currentPage++;
        new TopicListRequest(mHandler).sendRequest("20", currentPage + "", "mo");

    }

    @Override
    public void onItemClick(View itemView, int pos) {
        // The topic is read from the tapped view's tag, not looked up by pos.
        ComplainsTopicBean.TopicBean bean = (ComplainsTopicBean.TopicBean) itemView.getTag();
        Intent intent = new Intent();
        intent.putExtra("topicBean", bean);
        // Returns the topic to the caller under the key "topicBean" with code TOPIC_FINISH.
        setResult(TOPIC_FINISH, intent);
        finish();
    }
}
