package com.zenleren.qinglv.activity.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Shows one of the tab fragments in a container: each is added the first time its tab is chosen,
 * then only shown or hidden, so it keeps its state. The first fragment shows at once.
 */
public class FragmentTabHelper {

	private final FragmentActivity activity;
	private final List<Fragment> fragments;
	private final int containerId;
	/**
	 * -1 until the first fragment shows, so there is nothing to hide.
	 */
	private int current = -1;

	public FragmentTabHelper(FragmentActivity activity, List<Fragment> fragments, int containerId) {
		this.activity = activity;
		this.fragments = fragments;
		this.containerId = containerId;
		// Shows index 0 at once; an empty list shows nothing.
		onCheckedChanged(0);
	}

	/** Shows the fragment at index and hides the one shown before. */
	public void onCheckedChanged(int index) {
		// Choosing the current tab again, or an index out of range, does nothing.
		if (index == current || index < 0 || index >= fragments.size()) {
			return;
		}
		FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.hide(fragments.get(current));
		}
		Fragment fragment = fragments.get(index);
		// A fragment already added is only shown, so it keeps its views and state.
		if (fragment.isAdded()) {
			ft.show(fragment);
		} else {
			ft.add(containerId, fragment);
		}
		// Allowing state loss lets a tab switch after onSaveInstanceState go through instead of
		// throwing; the switch may then be lost on restore.
		ft.commitAllowingStateLoss();
		current = index;
	}
}
