/*
 * Hosts two tabs, received comments then sent comments, in a ViewPager linked to a TabLayout.
 * initUi creates both fragments and their titles, and initListener builds the pager adapter over
 * those lists, so initUi must run before initListener. When the activity gets a new intent, both
 * fragments reload their first page.
 */
package com.zenleren.qinglv.activity.complains.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.ab.view.ioc.AbIocView;
import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;

import java.util.ArrayList;

/**
 * <p>
 * 评论界面
 */
public class ComplainsCommentAct extends BaseFragmentActivity {

	private CommentSendFrg commentSendFrg;
	private CommentReceiveFrg commentReceiveFrg;
	private ArrayList<Fragment> fragments;
	private ArrayList<String> titles;

	@AbIocView(id = R.id.commment_pager)
	ViewPager commment_pager;
	@AbIocView(id = R.id.complains_comment_tl)
	TabLayout complains_comment_tl;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The null checks skip any fragment that initUi has not created yet.
		if (commentSendFrg != null) commentSendFrg.onRefresh();
		if (commentReceiveFrg != null) commentReceiveFrg.onRefresh();
	}

	@Override
	public void handleDefMessage(Message msg) {
	}

	@Override
	public void initData() {

	}

	@Override
	public void initListener() {
		commment_pager.setAdapter(new CommentAdapter(getSupportFragmentManager()));
		complains_comment_tl.setupWithViewPager(commment_pager);
	}

	@Override
	public void initUi() {
		TextView title = (TextView) findViewById(R.id.complains_title);
		title.setText("评论");
		title.setVisibility(View.VISIBLE);
		// titles and fragments share indexes, so tab 0 is received comments and tab 1 is sent
		// comments. Reordering one list without the other mislabels the tabs.
		titles = new ArrayList<>();
		titles.add(0, "收到的评论");
		titles.add(1, "发出的评论");
		fragments = new ArrayList<>();
		commentSendFrg = new CommentSendFrg();
		commentReceiveFrg = new CommentReceiveFrg();
		fragments.add(commentReceiveFrg);
		fragments.add(commentSendFrg);
	}

	/**
	 * 评论适配器
	 */
	private class CommentAdapter extends FragmentPagerAdapter {
		private CommentAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override public Fragment getItem(int position) {
			return fragments.get(position);
		}
		@Override public int getCount() {return fragments.size();}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.complains_user_comment_act);
	}
}
