/*
 * Hosts one topic's page: a header with description, icon and a follow button, plus two tabs of
 * posts in a ViewPager. initSingleUi runs on first creation and again on each new intent. It
 * stores the topic id in a static field that the hot-posts fragment reads, asks for the header,
 * replaces any pager fragments left from before, and sets up tabs and the compose button. Header
 * data arrives as message 1147 and fills the view; message 1148 hides the header. Following,
 * unfollowing and composing happen only for a logged-in user whose stored user type is "1".
 */
package com.zenleren.qinglv.activity.complains.topic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.activity.complains.voice.ComplainsTextVoiceActivity;
import com.zenleren.qinglv.activity.main.ActivityUtils;
import com.zenleren.qinglv.bean.complains.topic.TopicDetailHeaderBean;
import com.zenleren.qinglv.request_new.complains.topic.TopicDetailTopRequest;
import com.zenleren.qinglv.rx_activity.main.LoginUtil;
import com.zenleren.qinglv.rx_activity.main.circle.topic.TopicCancleFollowRequest;
import com.zenleren.qinglv.rx_activity.main.circle.topic.TopicFollowRequest;
import com.zenleren.qinglv.util.AudioUtils;
import com.zenleren.qinglv.util.SharePreUtils;
import com.zenleren.qinglv.util.StringTools;
import com.zenleren.qinglv.view.ninegridlaylayout.imagepreview.GlideUtils;
import com.netease.nim.uikit.common.ui.imageview.CircleImageView;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**话题列表*/
public class ComplainsTopicListActivity extends BaseFragmentActivity implements TabLayout.OnTabSelectedListener{

    /**
     * Pages in tab order, index 0 hot and index 1 recent, kept in step with titleList.
     */
    List<Fragment> fragmentList = new ArrayList<>();
    List<String> titleList = new ArrayList<>();
    @AbIocView(id = R.id.vp_topic_main)
    ViewPager vp_topic_main;
    @AbIocView(id = R.id.topic_tl)
    TabLayout topic_tl;
    @AbIocView(id = R.id.complains_root_edit)
    FloatingActionButton complains_root_edit;
    /**
     * Static, so only one topic id exists at a time across instances. ComplainsTopicHotFrg copies
     * it in its initUi, so it must be set before that fragment is created.
     */
    public static String topicId;
    String topicName;
    @AbIocView(id = R.id.complains_title)
    TextView complains_title;
    @AbIocView(id = R.id.complains_topic_img)
    CircleImageView complains_topic_img;
    @AbIocView(id = R.id.complains_topic_follow_bt)
    Button complains_topic_follow_bt;
    @AbIocView(id = R.id.complains_topic_desc_tv)
    TextView complains_topic_desc_tv;
    private ComplainsTopicRecentFrg complainsTopicRecentFrg;
    private ComplainsTopicHotFrg complainsTopicHotFrg;
    @AbIocView(id = R.id.complains_topic_header_all)
    AutoLinearLayout complains_topic_header_all;


    private String isFollow;



    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent rebuilds the whole screen for the topic it carries.
        initSingleUi(intent);

    }

    @Override
    public void initData() {


    }

    @Override
    public void initListener() {


    }

    @Override
    public void handleDefMessage(Message msg) {
        switch (msg.what){
            case 1147:
                complains_topic_header_all.setVisibility(View.VISIBLE);
                // msg.obj is expected to already be a parsed TopicDetailHeaderBean.
                TopicDetailHeaderBean topicDetailHeaderBean  = (TopicDetailHeaderBean) msg.obj;
                final TopicDetailHeaderBean.ObjBean obj = topicDetailHeaderBean.getObj();
                if(obj != null){
                    complains_topic_desc_tv.setText(StringTools.RegxString(obj.getTopicDetail()));
                    // A follow flag of "1" means the user already follows the topic and shows the
                    // followed background.
                    if(StringTools.RegxString(obj.getIsUserFollow()).equals("1")){
                        complains_topic_follow_bt.setBackgroundResource(R.drawable.tc_topic_attention_s);
                    }
                    complains_topic_follow_bt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (LoginUtil.isUserLogin(ComplainsTopicListActivity.this) && SharePreUtils.getUserType().equals("1")) {
                                // The button and the local flag flip before the request is sent.
                                // "2" marks not followed, so the next tap follows again.
                                if(StringTools.RegxString(obj.getIsUserFollow()).equals("1")){
                                    complains_topic_follow_bt.setBackgroundResource(R.drawable.tc_topic_attention_n);
                                    obj.setIsUserFollow("2");
                                    new TopicCancleFollowRequest(mHandler,new Button(ComplainsTopicListActivity.this), 1).sendRequest(""+obj.getId());
                                }
                                else{
                                    obj.setIsUserFollow("1");
                                    complains_topic_follow_bt.setBackgroundResource(R.drawable.tc_topic_attention_s);
                                    new TopicFollowRequest(mHandler, new Button(ComplainsTopicListActivity.this),1).sendRequest(""+obj.getId());
                                }

                            }


                        }
                    });

                    complains_title.setText(obj.getTopicName());
                    if (!StringTools.isEmp(obj.getTopicIcon())) {
                        GlideUtils.displayImage(this,complains_topic_img, obj.getTopicIcon());
                    }
                }

                break;
            // No header data: the header area is hidden and the tabs stay.
            case 1148:
                complains_topic_header_all.setVisibility(View.GONE);
                break;
        }
    }

    public void afterTextSend(){
        // Switches to tab 1, the recent posts, and reloads it. It relies on initSingleUi having
        // created complainsTopicRecentFrg.
        vp_topic_main.setCurrentItem(1);
        complainsTopicRecentFrg.onRefresh();

    }


    public void initSingleUi(Intent intent) {


        complains_topic_header_all = (AutoLinearLayout) findViewById(R.id.complains_topic_header_all);
        titleList.clear();
        // Index 0 is the hot tab and index 1 the latest tab, matching the order of fragmentList
        // below.
        titleList.add(0,"最热");
        titleList.add(1,"最新");
        // The id is set before the fragments are created, because the hot fragment reads it in its
        // initUi.
        topicId = intent.getStringExtra("topicId");
        topicName = intent.getStringExtra("topicName");
        new TopicDetailTopRequest(mHandler).sendRequest(topicId);
        complains_title.setText(topicName);
        complains_title.setVisibility(View.VISIBLE);

        fragmentList.clear();
        // Drop pages the manager still holds (earlier topic or restored state) so the new ones are used.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < titleList.size(); i++) {
            // Builds the tag FragmentPagerAdapter gives to a page's fragment. Without removing
            // these, the pager would reattach the old fragment and never call getItem for the new
            // one.
            Fragment old = getSupportFragmentManager().findFragmentByTag("android:switcher:" + vp_topic_main.getId() + ":" + i);
            if (old != null) {
                transaction.remove(old);
            }
        }
        transaction.commitAllowingStateLoss();
        // Runs the removals now, so they are finished before the new adapter looks up fragments by
        // tag.
        getSupportFragmentManager().executePendingTransactions();
          complainsTopicHotFrg  =  new ComplainsTopicHotFrg();
          complainsTopicRecentFrg = new  ComplainsTopicRecentFrg();

        fragmentList.add(complainsTopicHotFrg);
        fragmentList.add(complainsTopicRecentFrg);
        isFollow = intent.getStringExtra("isFollow");
        //设置ViewPage适配器
        TopicListAdapter topicListAdapter = new TopicListAdapter(getSupportFragmentManager());
        vp_topic_main.setAdapter(topicListAdapter);
        //设置TabLayout和ViewPage产生关系
        topic_tl.setupWithViewPager(vp_topic_main);

        topic_tl.setOnTabSelectedListener(this);
        complains_root_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compose is offered only to logged-in users of type "1", and passes the current
                // topic name and id along.
                if (LoginUtil.isUserLogin(ComplainsTopicListActivity.this) && SharePreUtils.getUserType().equals("1")) {
                    Intent intent = new Intent(ComplainsTopicListActivity.this, ComplainsTextVoiceActivity.class);
                    intent.putExtra("topicName", topicName);
                    intent.putExtra("topicId", topicId);
                    startActivity(intent);
                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Voice playback stops when the screen is paused.
        AudioUtils.getInstance().stopVoice();
    }

    @Override
    public void initUi() {
        // Publishes this instance through a static field in ActivityUtils.
        ActivityUtils.complainsTopicListActivity = this;
        // Builds the screen only when no pages exist yet. Later rebuilds come through onNewIntent.
        if(fragmentList.size() ==0) {
            initSingleUi(getIntent());
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.complains_topic_main);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Voice playback stops on a tab change before the pager moves to the chosen page.
        AudioUtils.getInstance().stopVoice();
        vp_topic_main.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
    /**
     * Serves titles and fragments by position from the two lists, with the page count taken from
     * fragmentList.
     */
    private class TopicListAdapter extends FragmentPagerAdapter {


        private TopicListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        @Override
        public Fragment getItem(final int position) {

            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }


    }
}
