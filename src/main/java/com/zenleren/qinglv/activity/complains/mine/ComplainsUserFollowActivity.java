/*
 * Screen titled 关注 that hosts one ComlistUserFollowFrg in complians_follow_topic_afl, using the
 * same layout as ComplainsTopicFollowActivity. initUi creates a fresh fragment. initData either
 * adds it under the tag "ComlistUserFollowFrg" or adopts the fragment the manager already holds
 * under that tag.
 */
package com.zenleren.qinglv.activity.complains.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;

public class ComplainsUserFollowActivity extends BaseFragmentActivity {

    private ComlistUserFollowFrg comlistUserFollowFrg;

    @Override
    public void handleDefMessage(Message paramMessage) {

    }

    @Override
    public void initData() {
        // After recreation the fragment manager still holds the earlier fragment under this tag.
        // Reusing it keeps the container to a single copy.
        ComlistUserFollowFrg restored = (ComlistUserFollowFrg) getSupportFragmentManager().findFragmentByTag("ComlistUserFollowFrg");
        if (restored != null) {
            comlistUserFollowFrg = restored;
            return;
        }
        // commitAllowingStateLoss lets the add go through even after state has been saved, at the
        // cost of possibly losing it.
        this.getSupportFragmentManager().beginTransaction()
                .add(R.id.complians_follow_topic_afl,comlistUserFollowFrg,"ComlistUserFollowFrg")
                .show(comlistUserFollowFrg).commitAllowingStateLoss();


    }

    @Override
    public void initListener() {

    }

    @Override
    public void initUi() {
        TextView title= (TextView) findViewById(R.id.complains_title);
        title.setText("关注");
        title.setVisibility(View.VISIBLE);
        // initData relies on this instance existing when no restored fragment is found.
        comlistUserFollowFrg =new ComlistUserFollowFrg();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setAbContentView(R.layout.complains_user_follow_topic_act);
    }
}
