/*
 * Hosts DiaryContainerFragment for type 1 diaries, with no starting diary, in the laj_content
 * container.
 */
package com.zenleren.qinglv.activity.lian_ai_ji;

import android.os.Bundle;
import android.os.Message;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;

/**
 * 恋爱记主界面: hosts the couple's diaries (DiaryContainerFragment, type 1).
 */
public class LianAijiMainActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_lian_ai_ji_main);
    }

    @Override
    public void initUi() {
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // When the activity is recreated, the fragment manager has already restored the container,
        // so adding one again would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.laj_content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.laj_content, DiaryContainerFragment.getInstance(1, "")).commit();
        }
    }

    @Override
    public void handleDefMessage(Message msg) {
    }
}
