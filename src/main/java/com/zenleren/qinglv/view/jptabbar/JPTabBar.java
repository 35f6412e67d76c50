/*
 * Builds a row of equal-width tabs from the arrays given to setTitles, setNormalIcons and
 * setSelectedIcons. generate reads those arrays, so they must be set before it runs; it rebuilds
 * all tabs and selects the first. Every selection path goes through setSelectTab: a tap, a page
 * change on the ViewPager tied by setContainer, or a direct call. setSelectTab restyles the tabs,
 * turns the pager and then notifies the listener. Badges are kept per tab and are only shown or
 * hidden.
 */
package com.zenleren.qinglv.view.jptabbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar: one tab per title, each with a normal and a selected icon. Tapping a tab selects
 * it, turns the given ViewPager to its page and tells the listener; a tab can carry a red dot
 * badge.
 */
public class JPTabBar extends LinearLayout {

    private static final int COLOR_NORMAL = 0xff999999;
    private static final int COLOR_SELECTED = 0xffff5a78;

    /**
     * Empty by default, so generate with no titles builds no tabs and selects nothing.
     */
    private String[] mTitles = new String[0];
    private int[] mNormalIcons;
    private int[] mSelectedIcons;
    private final List<ImageView> mIcons = new ArrayList<>();
    private final List<TextView> mTexts = new ArrayList<>();
    private final List<View> mBadges = new ArrayList<>();
    private OnTabSelectListener mListener;
    private ViewPager mPager;
    /**
     * -1 means no tab is selected.
     */
    private int mSelected = -1;

    public JPTabBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public JPTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public JPTabBar setTitles(String... titles) {
        mTitles = titles;
        return this;
    }

    public JPTabBar setNormalIcons(int... icons) {
        mNormalIcons = icons;
        return this;
    }

    public JPTabBar setSelectedIcons(int... icons) {
        mSelectedIcons = icons;
        return this;
    }

    /** Builds the tabs from the titles and icons set before, and selects the first. */
    public void generate() {
        // Clearing the lists along with the views keeps tab i at index i in mIcons, mTexts and
        // mBadges.
        removeAllViews();
        mIcons.clear();
        mTexts.clear();
        mBadges.clear();
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < mTitles.length; i++) {
            final int index = i;
            FrameLayout tab = new FrameLayout(getContext());
            LinearLayout content = new LinearLayout(getContext());
            content.setOrientation(VERTICAL);
            content.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            content.addView(icon, new LayoutParams((int) (24 * dp), (int) (24 * dp)));
            TextView text = new TextView(getContext());
            text.setText(mTitles[i]);
            text.setTextSize(11);
            text.setGravity(Gravity.CENTER);
            content.addView(text);
            tab.addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            View badge = new View(getContext());
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(Color.RED);
            badge.setBackgroundDrawable(dot);
            badge.setVisibility(GONE);
            // An 8 dp dot at the top centre, shifted 14 dp right and 4 dp down.
            FrameLayout.LayoutParams blp = new FrameLayout.LayoutParams((int) (8 * dp), (int) (8 * dp),
                    Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            blp.leftMargin = (int) (14 * dp);
            blp.topMargin = (int) (4 * dp);
            tab.addView(badge, blp);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectTab(index);
                }
            });
            // Zero width with weight 1 splits the bar's width equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mIcons.add(icon);
            mTexts.add(text);
            mBadges.add(badge);
        }
        // Reset so that setSelectTab(0) is not skipped when tab 0 was selected before the rebuild.
        // A listener set before generate hears this selection.
        mSelected = -1;
        if (mTitles.length > 0) {
            setSelectTab(0);
        }
    }

    public void setTabListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /** Ties the tabs to the pages of pager, both ways. */
    public void setContainer(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelectTab(position);
            }
        });
    }

    public void setSelectTab(int index) {
        // Out-of-range indexes, including any before generate, are ignored, and so is the current
        // tab. The listener is therefore not told twice about one selection.
        if (index < 0 || index >= mIcons.size() || index == mSelected) {
            return;
        }
        mSelected = index;
        for (int i = 0; i < mIcons.size(); i++) {
            boolean on = i == index;
            // Without selected icons, the selected tab keeps its normal icon. A tab past the end
            // of the chosen array keeps whatever icon it already had.
            int[] icons = on && mSelectedIcons != null ? mSelectedIcons : mNormalIcons;
            if (icons != null && i < icons.length) {
                mIcons.get(i).setImageResource(icons[i]);
            }
            mTexts.get(i).setTextColor(on ? COLOR_SELECTED : COLOR_NORMAL);
        }
        // The current-item check stops the loop with the page listener: setCurrentItem triggers
        // onPageSelected, which calls back here and returns early because mSelected is already
        // set. Pages change without animation.
        if (mPager != null && mPager.getCurrentItem() != index) {
            mPager.setCurrentItem(index, false);
        }
        if (mListener != null) {
            mListener.onTabSelect(index);
        }
    }

    public void showCircleBadge(int position) {
        if (position >= 0 && position < mBadges.size()) {
            mBadges.get(position).setVisibility(VISIBLE);
        }
    }

    public void hideBadge(int position) {
        if (position >= 0 && position < mBadges.size()) {
            mBadges.get(position).setVisibility(GONE);
        }
    }

    public interface OnTabSelectListener {
        void onTabSelect(int index);
    }
}
