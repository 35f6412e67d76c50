/*
 * Shows 最热, 最新 and 话题 as tabs over a ViewPager whose adapter creates ComplainsHotFrg,
 * ComplainsRecentFrg and ComplainsTopicFrg when first asked and keeps them in the fragments array.
 * While alive, the fragment registers itself in ActivityUtils.complainsCircleMainFrg so other
 * screens can call changeToRecent, and onDestroy clears that only if it still points here. Voice
 * playback through AudioUtils is stopped when the page changes and on pause. Clicks need a
 * logged-in user: publish opens the writer only for user type "1", and any other click opens my
 * complaints.
 */
package com.zenleren.qinglv.activity.complains.circle;

import android.content.Intent;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.activity.BaseFragment;
import com.zenleren.qinglv.activity.complains.mine.ComplainsMineActivity;
import com.zenleren.qinglv.activity.complains.voice.ComplainsTextVoiceActivity;
import com.zenleren.qinglv.activity.main.ActivityUtils;
import com.zenleren.qinglv.rx_activity.main.LoginUtil;
import com.zenleren.qinglv.util.AudioUtils;
import com.zenleren.qinglv.util.SharePreUtils;

/**
 * 吐槽圈主界面: the 最热, 最新 and 话题 lists in tabs; the title bar opens my complaints, the
 * button below writes one.
 */
public class ComplainsCircleMainFrg extends BaseFragment implements View.OnClickListener {
    private static final String[] TITLES = {"最热", "最新", "话题"};
    private TabLayout complains_tl;
    private ViewPager complains_vp;
    /**
     * Indexed like TITLES; an entry stays null until the pager first asks for that page.
     */
    private final Fragment[] fragments = new Fragment[3];

    @Override
    public int initLayoutId() {
        return R.layout.complains_circle_main_frg;
    }

    @Override
    public void initUi(View view) {
        ActivityUtils.complainsCircleMainFrg = this;
        setPageTitle("吐槽圈");
        // The back button is set up only when hosted by the standalone screen.
        if (mContext instanceof ComplainsCircleMainActivity) {
            setBackBtnEnable(null);
        }
        complains_tl = (TabLayout) view.findViewById(R.id.complains_tl);
        complains_vp = (ViewPager) view.findViewById(R.id.complains_vp);
    }

    @Override
    public void initListener(View view) {
        setRightMenu(R.drawable.icon_menu1, this);
        view.findViewById(R.id.complains_publish).setOnClickListener(this);
        complains_vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                if (fragments[position] == null) {
                    fragments[position] = position == 0 ? new ComplainsHotFrg()
                            : position == 1 ? new ComplainsRecentFrg() : new ComplainsTopicFrg();
                }
                return fragments[position];
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // With three pages, a limit of 2 keeps every list alive, so switching tabs does not
        // rebuild them.
        complains_vp.setOffscreenPageLimit(2);
        complains_tl.setupWithViewPager(complains_vp);
        complains_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A clip of one list does not keep playing behind another.
                AudioUtils.getInstance().stopVoice();
            }
        });
    }

    @Override
    public void initData(View view) {
    }

    /** After a complaint is sent: shows 最新 and reloads it so the new one appears. */
    public void changeToRecent() {
        // Index 1 is 最新 in TITLES.
        complains_vp.setCurrentItem(1);
        // With no recent list registered, only the tab changes.
        if (ActivityUtils.complainsRecentFrg != null) {
            ActivityUtils.complainsRecentFrg.onRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        // When isUserLogin returns false, the click does nothing more here.
        if (!LoginUtil.isUserLogin(mContext)) {
            return;
        }
        if (v.getId() == R.id.complains_publish) {
            // For any other user type, the publish button does nothing.
            if ("1".equals(SharePreUtils.getUserType())) {
                startActivity(new Intent(mContext, ComplainsTextVoiceActivity.class));
            }
        } else {
            // Only the right menu and the publish button have this listener, so this branch is the
            // menu.
            startActivity(new Intent(mContext, ComplainsMineActivity.class));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AudioUtils.getInstance().stopVoice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared only if still this instance, so a newer fragment's registration is not wiped.
        if (ActivityUtils.complainsCircleMainFrg == this) {
            ActivityUtils.complainsCircleMainFrg = null;
        }
    }

    @Override
    public void handleDefMessage(Message msg) {
    }
}
