/*
 * Supplies the circle ViewPager with four fragments and their titles, all built once in the
 * constructor. getItem returns those same instances, getCount is the fragment list size (4) and
 * getPageTitle reads the title list at the same position, so both lists must stay the same length
 * and in the same order.
 */
package com.zenleren.qinglv.rx_activity.main.circle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.zenleren.qinglv.rx_activity.main.circle.hot.HomeHotFragment;
import com.zenleren.qinglv.rx_activity.main.circle.module.ModulesFragment;
import com.zenleren.qinglv.rx_activity.main.circle.module_old.ModuleCircleFragment;
import com.zenleren.qinglv.rx_activity.main.circle.topic.HomeTopicFragment;

import java.util.ArrayList;

public class CirclePagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<String> titles = new ArrayList<String>();

    /**
     * Pre-built page instances, one per position from 0 to 3.
     */
    private final ArrayList<Fragment> fragments;

    public CirclePagerAdapter(FragmentManager fm) {
        super(fm);

        titles.add(0, "版块");
        titles.add(1, "话题");
        titles.add(2, "热帖");
        titles.add(3, "同城");

        // The FragmentPagerAdapter asks for a page by position, and the list order here fixes
        // which fragment sits at which position.
        fragments = new ArrayList<>();
        fragments.add(new ModuleCircleFragment());
        fragments.add(new ModulesFragment());
        fragments.add(new HomeTopicFragment());
        fragments.add(new HomeHotFragment());

    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than a new one, so each position always maps to the
        // same fragment object.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
