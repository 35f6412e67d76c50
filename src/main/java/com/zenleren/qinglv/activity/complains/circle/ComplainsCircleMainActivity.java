/*
 * A screen whose only content is a ComplainsCircleMainFrg placed in R.id.complains_main_content;
 * the other callbacks are empty.
 */
package com.zenleren.qinglv.activity.complains.circle;

import android.os.Bundle;
import android.os.Message;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;

/**
 * 吐槽圈: hosts ComplainsCircleMainFrg as a screen of its own.
 */
public class ComplainsCircleMainActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_complains_circle_main);
    }

    @Override
    public void initUi() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // The fragment is added only when the container is empty, so one restored by the fragment
        // manager after recreation is not added twice.
        if (getSupportFragmentManager().findFragmentById(R.id.complains_main_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.complains_main_content, new ComplainsCircleMainFrg()).commit();
        }
    }

    @Override
    public void handleDefMessage(Message msg) {
    }
}
