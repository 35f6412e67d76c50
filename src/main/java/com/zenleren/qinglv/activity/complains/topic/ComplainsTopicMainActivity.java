/*
 * Activity that only inflates the complains_topic_main layout when created. The initUi, initData,
 * initListener and handleDefMessage hooks that BaseFragmentActivity requires are all left empty,
 * so this class adds no logic of its own.
 */
package com.zenleren.qinglv.activity.complains.topic;

import android.os.Bundle;
import android.os.Message;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;

/**
 * 话题主界面
 */
public class ComplainsTopicMainActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.complains_topic_main);

    }

    @Override
    public void initUi() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void handleDefMessage(Message message) {

    }


}
