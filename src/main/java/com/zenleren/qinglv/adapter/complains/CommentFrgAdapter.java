package com.zenleren.qinglv.adapter.complains;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenleren.qinglv.activity.BaseFragment;

import java.util.List;

/**
 * Pages of a post's comment lists (all comments, the author's only), one fragment each.
 */
public class CommentFrgAdapter extends FragmentPagerAdapter {

	private final List<BaseFragment> fragments;

	public CommentFrgAdapter(FragmentManager fm, List<BaseFragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter asks for a page only when its fragment manager holds none for that
		// position. Replacing a list entry later does not change a page already created.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
