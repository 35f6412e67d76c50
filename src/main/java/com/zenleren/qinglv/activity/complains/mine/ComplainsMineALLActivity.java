/*
 * Shows the user's full list of posts by placing a ComplainsMineAllFrg in the container. It reuses
 * the fragment the manager already holds under its tag, so a recreated activity does not add a
 * second copy. initUi must run before initData, because initData adds the fragment that initUi
 * creates.
 */
package com.zenleren.qinglv.activity.complains.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;

/**
 * 我的全部吐槽页面
 */
public class ComplainsMineALLActivity extends BaseFragmentActivity {
    private ComplainsMineAllFrg complainsMineAllFrg;

    @Override
    public void handleDefMessage(Message msg) {
    }

    @Override
    public void initData() {
        // After recreation the manager already holds the fragment. It is adopted in place of the
        // new one from initUi, and nothing is added.
        ComplainsMineAllFrg restored = (ComplainsMineAllFrg) getSupportFragmentManager().findFragmentByTag("complainsMineAllFrg");
        if (restored != null) {
            complainsMineAllFrg = restored;
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .add(R.id.complians_follow_topic_afl, complainsMineAllFrg, "complainsMineAllFrg").show(complainsMineAllFrg).commitAllowingStateLoss();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initUi() {
        TextView title = (TextView) findViewById(R.id.complains_title);
        title.setText("我的吐槽");
        title.setVisibility(View.VISIBLE);
        // Created here but only attached by initData, and only when no tagged fragment exists yet.
        complainsMineAllFrg = new ComplainsMineAllFrg();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.complains_user_follow_topic_act);
    }
}
