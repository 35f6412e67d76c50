package com.zenleren.qinglv.activity._7zui8she;

/**
 * Couple show posts, newest first (tab 1 of FragmentFactory).
 */
public class _NewFragment extends BaseFragment {

	@Override
	public String initContent() {
		// Type 1 selects the newest-first list and is set when the content is initialised.
		type = 1;
		return "最新";
	}
}
