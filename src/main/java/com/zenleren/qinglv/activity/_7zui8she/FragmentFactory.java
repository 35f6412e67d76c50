/*
 * Maps a tab view id to a new fragment: tab_1 gives _NewFragment, tab_2 gives _TopFragment, and
 * any other id gives null.
 */
package com.zenleren.qinglv.activity._7zui8she;

import android.app.Fragment;

import com.zenleren.qinglv.R;

public class FragmentFactory {
	
	 /**根据Id来获取对应的Fragment
	 */
	public static Fragment getInstanceByIndex(int id) {
		Fragment fragment = null;
		switch (id) {
		case R.id.tab_1:
			fragment = new _NewFragment();
			break;
		case R.id.tab_2:
			fragment = new _TopFragment();
			break;
		}
		return fragment;
	}

}
