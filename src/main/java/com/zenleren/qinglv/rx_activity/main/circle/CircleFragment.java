/*
 * Holds the circle screen: a TabLayout header and a ViewPager that pages through
 * CirclePagerAdapter's child fragments, with a CirclePresenter that receives the fragment's
 * handler messages. The base fragment supplies mHandler and mPresenter and calls the init hooks.
 * initListener uses the adapter and views that initUi creates, so initUi has to run first.
 */
package com.zenleren.qinglv.rx_activity.main.circle;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zenleren.qinglv.R;
import com.zenleren.qinglv.rx_activity.base.BaseMvpFrgment;

/**
 * Acts both as the view interface given to CirclePresenter and as the host of the paging UI.
 */
public class CircleFragment extends BaseMvpFrgment<ICircle, CirclePresenter> implements ICircle {

    TabLayout circle_title_tl;
    ViewPager circle_main_vp;

    CirclePagerAdapter circlePagerAdapter;

    @Override
    protected CirclePresenter createPresenter() {
        return new CirclePresenter(this);
    }

    /**
     * Every message reaching the base handler is passed on to the presenter, together with the
     * same handler so replies can be posted back.
     */
    @Override
    public void handleDefMessage(Message msg) {
        mPresenter.switchMessage(msg, mHandler);
    }

    @Override
    public int initLayoutId() {
        return R.layout.fragment_circle;
    }

    @Override
    public void initUi(View contentView) {

        circle_title_tl = (TabLayout) contentView.findViewById(R.id.circle_title_tl);
        circle_main_vp = (ViewPager) contentView.findViewById(R.id.circle_main_vp);

        // The child fragment manager is used because the pages are nested inside this fragment.
        circlePagerAdapter = new CirclePagerAdapter(getChildFragmentManager());
        // Setting a click listener makes this view clickable, so taps on it are handled here and
        // its handler only prints a line.
        contentView.findViewById(R.id.tab_can_not_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("----");
            }
        });
    }

    @Override
    public void initListener(View contentView) {

        circle_main_vp.setAdapter(circlePagerAdapter);
        // With four pages and a limit of 3, every page lies within 3 of the current one, so none
        // of them is destroyed while swiping.
        circle_main_vp.setOffscreenPageLimit(3);

        // Passing true selects the first tab as it is added, and the other three tabs are left
        // unselected.
        circle_title_tl.addTab(circle_title_tl.newTab().setText("模块"), true);
        circle_title_tl.addTab(circle_title_tl.newTab().setText("话题"), false);
        circle_title_tl.addTab(circle_title_tl.newTab().setText("热帖"), false);
        circle_title_tl.addTab(circle_title_tl.newTab().setText("同城"), false);

    }

    @Override
    public void initData(View contentView) {

    }

    @Override
    public Context getMContext() {
        return getActivity();
    }

    @Override
    public Handler getmHandler() {
        return mHandler;
    }
}
