/*
 * Shows the drafts fragment in a container of this activity and stops any playing audio when the
 * activity pauses. initUi creates the fragment and initData attaches it, so initUi must run first.
 */
package com.zenleren.qinglv.activity.complains.mine;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.util.AudioUtils;

/**
 * <p>
 * 我的草稿箱
 */
public class ComplainsLocalAct extends BaseFragmentActivity {

	private ComplainsLocalFrg complainsLocalFrg;

	@Override
	public void handleDefMessage(Message msg) {

	}

	@Override
	public void initData() {
		// After recreation the fragment manager may already hold the fragment under this tag.
		// Reusing it avoids adding a second copy on top.
		ComplainsLocalFrg restored = (ComplainsLocalFrg) getSupportFragmentManager().findFragmentByTag("complainsLocalFrg");
		if (restored != null) {
			complainsLocalFrg = restored;
			return;
		}
		// commitAllowingStateLoss lets the add go through even after state has been saved, but the
		// add can be lost if state is later restored from that save.
		getSupportFragmentManager().beginTransaction().add(R.id.complians_follow_topic_afl, complainsLocalFrg, "complainsLocalFrg").show(complainsLocalFrg).commitAllowingStateLoss();
	}

	@Override public void initListener() {

	}

	@Override
	public void initUi() {
		TextView title = (TextView) findViewById(R.id.complains_title);
		title.setText("草稿箱");
		title.setVisibility(View.VISIBLE);
		complainsLocalFrg = new ComplainsLocalFrg();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.complains_user_follow_topic_act);
	}
	@Override
	protected void onPause() {
		super.onPause();
		//如果有音频，停止播放
		AudioUtils.getInstance().stopVoice();
	}

}
