package com.zenleren.qinglv.activity._7zui8she;

/**
 * Couple show posts, top ones first (tab 2 of FragmentFactory).
 */
public class _TopFragment extends BaseFragment {

	@Override
	public String initContent() {
		// Type 2 selects the top-first list and is set when the content is initialised.
		type = 2;
		return "置顶";
	}
}
