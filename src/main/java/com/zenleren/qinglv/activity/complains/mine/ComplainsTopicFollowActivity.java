/*
 * Screen titled 关注 that hosts one ComplainsFollowTopicFrg in complians_follow_topic_afl. initUi
 * creates a fresh fragment. initData then adds it under the tag "complainsTopicFrg", or keeps the
 * fragment the manager already holds under that tag.
 */
package com.zenleren.qinglv.activity.complains.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;

public class ComplainsTopicFollowActivity extends BaseFragmentActivity {
    private ComplainsFollowTopicFrg complainsTopicFrg;

    @Override
    public void handleDefMessage(Message paramMessage) {

    }

    @Override
    public void initData() {
        // After the activity is recreated, the fragment manager restores the earlier fragment.
        // Keeping it prevents a second copy being stacked in the same container.
        ComplainsFollowTopicFrg restored = (ComplainsFollowTopicFrg) getSupportFragmentManager().findFragmentByTag("complainsTopicFrg");
        if (restored != null) {
            complainsTopicFrg = restored;
            return;
        }
        // commitAllowingStateLoss does not throw if state has already been saved. In that case the
        // add may be lost.
        this.getSupportFragmentManager().beginTransaction()
                .add(R.id.complians_follow_topic_afl,complainsTopicFrg,"complainsTopicFrg")
                .show(complainsTopicFrg).commitAllowingStateLoss();

    }

    @Override
    public void initListener() {

    }

    @Override
    public void initUi() {
        TextView title= (TextView) findViewById(R.id.complains_title);
        title.setText("关注");
        title.setVisibility(View.VISIBLE);
       // Must run before initData, which adds this instance when no restored fragment is found.
       complainsTopicFrg =new ComplainsFollowTopicFrg();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAbContentView(R.layout.complains_user_follow_topic_act);
    }
}
