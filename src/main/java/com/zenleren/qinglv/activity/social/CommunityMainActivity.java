/*
 * Hosts CustomCommunityMainFragment in the community_content container of activity_community_main.
 * All the work is in initData, which adds the fragment only when the container is empty.
 */
package com.zenleren.qinglv.activity.social;

import android.os.Bundle;
import android.os.Message;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.activity.main.CustomCommunityMainFragment;

/**
 * 社区: hosts the community page (CustomCommunityMainFragment) as a screen of its own.
 */
public class CommunityMainActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_community_main);
    }

    @Override
    public void initUi() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // After Android recreates the activity, for example on rotation, the fragment manager
        // restores the old fragment and this finds it, so a second copy is not stacked on top.
        if (getSupportFragmentManager().findFragmentById(R.id.community_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.community_content, new CustomCommunityMainFragment()).commit();
        }
    }

    @Override
    public void handleDefMessage(Message msg) {
    }
}
