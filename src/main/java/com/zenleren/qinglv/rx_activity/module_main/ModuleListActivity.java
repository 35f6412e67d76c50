/*
 * Shows one module as two tabbed pages over a ViewPager. initUi sets the title from the module
 * stored under "moduleItem" and looks up the TabLayout and ViewPager. initListener then installs
 * the adapter and links the tabs, so it depends on initUi having run first. The module itself is
 * not passed to the fragments here.
 */
package com.zenleren.qinglv.rx_activity.module_main;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragmentActivity;
import com.zenleren.qinglv.bean.main.circle.modules.ModulesBean;
import com.zenleren.qinglv.helper.PrefUtil;
import com.zenleren.qinglv.rx_activity.module_main.hot.ModuleHotFragment;
import com.zenleren.qinglv.rx_activity.module_main.topic.ModuleTopicFragment;

/**
 * One circle module: the module chosen in ModulesFragment (kept in prefs as "moduleItem") with its
 * 热门 and 话题 pages.
 */
public class ModuleListActivity extends BaseFragmentActivity {
    private static final String[] TITLES = {"热门", "话题"};
    private TabLayout module_tl;
    private ViewPager module_vp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_module_list);
    }

    @Override
    public void initUi() {
        // The stored object may be missing or of another type; the instanceof check then leaves
        // the default page title.
        Object item = PrefUtil.getInstance().getPreferencesObj("moduleItem");
        if (item instanceof ModulesBean.ModuleBean) {
            setPageTitle(((ModulesBean.ModuleBean) item).getName());
        }
        module_tl = (TabLayout) findViewById(R.id.module_tl);
        module_vp = (ViewPager) findViewById(R.id.module_vp);
    }

    @Override
    public void initListener() {
        module_vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0 gives the hot list, and any other position gives the topic list.
                // FragmentPagerAdapter asks for a new fragment only when it holds none for that
                // position.
                return position == 0 ? new ModuleHotFragment() : new ModuleTopicFragment();
            }

            @Override
            public int getCount() {
                // The page count comes from TITLES, so a new title needs a matching branch in
                // getItem.
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // setupWithViewPager builds the tabs from getPageTitle, so it has to follow setAdapter.
        module_tl.setupWithViewPager(module_vp);
    }

    @Override
    public void initData() {
    }

    @Override
    public void handleDefMessage(Message msg) {
    }
}
